// Stand-in for the Bukkit API (org.bukkit.block.data.BlockData): the material of a block without properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData implements Cloneable {

  private final Material material;

  public BlockData(Material material) {
    this.material = material;
  }

  public Material getMaterial() {
    return this.material;
  }

  /**
   * Never lists block properties, unlike Bukkit's getAsString, which appends them in brackets.
   */
  public String getAsString() {
    return "minecraft:" + this.material.name().toLowerCase();
  }

  @Override
  public BlockData clone() {
    return new BlockData(this.material);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BlockData other && other.material == this.material;
  }

  @Override
  public int hashCode() {
    return this.material.hashCode();
  }
}
