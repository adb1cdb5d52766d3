// Stand-in for the Bukkit API (org.bukkit.util.Vector): a plain 3D vector.
package org.bukkit.util;

public class Vector implements Cloneable {

  private double x;
  private double y;
  private double z;

  public Vector() {
  }

  public Vector(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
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

  public Vector add(Vector other) {
    this.x += other.x;
    this.y += other.y;
    this.z += other.z;
    return this;
  }

  @Override
  public Vector clone() {
    return new Vector(this.x, this.y, this.z);
  }

  @Override
  public String toString() {
    return this.x + "," + this.y + "," + this.z;
  }
}
