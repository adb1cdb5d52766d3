// Stand-in for the Bukkit API (org.bukkit.block.BlockState): the type of a block when the state was taken.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class BlockState implements Metadatable {

  private final Block block;
  private Material type;

  public BlockState(Block block) {
    this.block = block;
    this.type = block.getType();
  }

  public Block getBlock() {
    return this.block;
  }

  public Material getType() {
    return this.type;
  }

  public void setType(Material type) {
    this.type = type;
  }

  public BlockData getBlockData() {
    return this.type.createBlockData();
  }

  public World getWorld() {
    return this.block.getWorld();
  }

  public Location getLocation() {
    return this.block.getLocation();
  }

  public int getX() {
    return this.block.getX();
  }

  public int getY() {
    return this.block.getY();
  }

  public int getZ() {
    return this.block.getZ();
  }

  public boolean update() {
    return update(false);
  }

  public boolean update(boolean force) {
    if (!force && this.block.getType() != this.type) {
      return false;
    }
    this.block.setType(this.type);
    return true;
  }

  @Override
  public void setMetadata(String key, MetadataValue value) {
    this.block.setMetadata(key, value);
  }

  @Override
  public List<MetadataValue> getMetadata(String key) {
    return this.block.getMetadata(key);
  }

  @Override
  public boolean hasMetadata(String key) {
    return this.block.hasMetadata(key);
  }

  @Override
  public void removeMetadata(String key, Plugin owningPlugin) {
    this.block.removeMetadata(key, owningPlugin);
  }
}
