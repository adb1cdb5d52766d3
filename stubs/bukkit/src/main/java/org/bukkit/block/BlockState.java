// Stand-in for the Bukkit API (org.bukkit.block.BlockState): the type of a block when the state was taken.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.metadata.MetadataValue;

public class BlockState {

  private final Block block;
  private final Material type;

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

  public Location getLocation() {
    return this.block.getLocation();
  }

  public List<MetadataValue> getMetadata(String key) {
    return this.block.getMetadata(key);
  }
}
