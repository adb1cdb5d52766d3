// Stand-in for the Bukkit API (org.bukkit.Location): a position in a world.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;

/**
 * Has no yaw or pitch, unlike Bukkit's Location.
 */
public class Location implements Cloneable {

  private World world;
  private double x;
  private double y;
  private double z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() {
    return this.world;
  }

  public void setWorld(World world) {
    this.world = world;
  }

  public Block getBlock() {
    return this.world.getBlockAt(this);
  }

  public double getX() {
    return this.x;
  }

  public double getY() {
    return this.y;
  }

  public double getZ() {
    return this.z;
  }

  public int getBlockX() {
    return (int) Math.floor(this.x);
  }

  public int getBlockY() {
    return (int) Math.floor(this.y);
  }

  public int getBlockZ() {
    return (int) Math.floor(this.z);
  }

  public Location add(double dx, double dy, double dz) {
    this.x += dx;
    this.y += dy;
    this.z += dz;
    return this;
  }

  /**
   * Ignores the worlds, unlike Bukkit, which throws IllegalArgumentException when the two
   * locations lie in different worlds.
   */
  public double distanceSquared(Location other) {
    double dx = this.x - other.x;
    double dy = this.y - other.y;
    double dz = this.z - other.z;
    return dx * dx + dy * dy + dz * dz;
  }

  @Override
  public Location clone() {
    try {
      return (Location) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Location other)) {
      return false;
    }
    return Objects.equals(this.world, other.world) && this.x == other.x && this.y == other.y && this.z == other.z;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.world, this.x, this.y, this.z);
  }

  @Override
  public String toString() {
    return "Location{world=" + (this.world == null ? null : this.world.getName()) + ",x=" + this.x + ",y=" + this.y
        + ",z=" + this.z + "}";
  }
}
