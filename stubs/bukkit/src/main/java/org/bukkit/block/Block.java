// Stand-in for the Bukkit API (org.bukkit.block.Block): a position in a world; CraftBlock is its implementation.
package org.bukkit.block;

import java.util.List;
import java.util.Objects;
import net.minecraft.server.v1_14_R1.BlockPosition;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public abstract class Block {

  protected final World world;
  protected final int x;
  protected final int y;
  protected final int z;

  protected Block(World world, int x, int y, int z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  private BlockPosition position() {
    return new BlockPosition(this.x, this.y, this.z);
  }

  public World getWorld() {
    return this.world;
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public int getZ() {
    return this.z;
  }

  public Location getLocation() {
    return new Location(this.world, this.x, this.y, this.z);
  }

  public Material getType() {
    return this.world.getTypeAt(position());
  }

  /**
   * Only stores the type, with no physics update, unlike Bukkit, which applies physics by default.
   */
  public void setType(Material type) {
    this.world.setTypeAt(position(), type);
  }

  public boolean isEmpty() {
    return getType().isAir();
  }

  public BlockData getBlockData() {
    return getType().createBlockData();
  }

  /**
   * Keeps only the material; Bukkit also applies the data's block properties.
   */
  public void setBlockData(BlockData data) {
    setType(data.getMaterial());
  }

  public Biome getBiome() {
    return this.world.getBiome(this.x, this.y, this.z);
  }

  /**
   * A state of the block as it is now; a Chest for chests.
   */
  public BlockState getState() {
    return getType() == Material.CHEST ? new Chest(this) : new BlockState(this);
  }

  public void setMetadata(String key, MetadataValue value) {
    this.world.getBlockMetadata(position()).set(key, value);
  }

  public List<MetadataValue> getMetadata(String key) {
    return this.world.getBlockMetadata(position()).get(key);
  }

  public void removeMetadata(String key, Plugin owner) {
    this.world.getBlockMetadata(position()).remove(key, owner);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Block other && other.world == this.world && other.x == this.x && other.y == this.y
        && other.z == this.z;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.world, this.x, this.y, this.z);
  }

  @Override
  public String toString() {
    return "Block{" + this.world.getName() + " " + this.x + "," + this.y + "," + this.z + " " + getType() + "}";
  }
}
