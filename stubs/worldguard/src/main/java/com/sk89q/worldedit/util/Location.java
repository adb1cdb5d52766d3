// Stand-in for WorldEdit (com.sk89q.worldedit.util.Location): a position in a world; the extent is the Bukkit world here.
package com.sk89q.worldedit.util;

import org.bukkit.World;

public class Location {

  private final World extent;
  private final double x;
  private final double y;
  private final double z;

  public Location(final World extent, final double x, final double y, final double z) {
    this.extent = extent;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getExtent() {
    return this.extent;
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

}
