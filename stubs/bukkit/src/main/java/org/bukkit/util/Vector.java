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

  @Override
  public Vector clone() {
    return new Vector(this.x, this.y, this.z);
  }
}
