// Stand-in for WorldGuard 7 (com.sk89q.worldguard.protection.regions.ProtectedRegion): a named box, corners included.
package com.sk89q.worldguard.protection.regions;

public class ProtectedRegion {

  private final String id;
  private final int minX;
  private final int minY;
  private final int minZ;
  private final int maxX;
  private final int maxY;
  private final int maxZ;

  /**
   * Unlike WorldGuard's abstract ProtectedRegion, this stub is a plain box with no priority,
   * flags, members or parent.
   */
  public ProtectedRegion(final String id, final int x1, final int y1, final int z1, final int x2, final int y2, final int z2) {
    this.id = id;
    this.minX = Math.min(x1, x2);
    this.minY = Math.min(y1, y2);
    this.minZ = Math.min(z1, z2);
    this.maxX = Math.max(x1, x2);
    this.maxY = Math.max(y1, y2);
    this.maxZ = Math.max(z1, z2);
  }

  public String getId() {
    return this.id;
  }

  public boolean contains(final int x, final int y, final int z) {
    return x >= this.minX && x <= this.maxX && y >= this.minY && y <= this.maxY && z >= this.minZ && z <= this.maxZ;
  }

}
