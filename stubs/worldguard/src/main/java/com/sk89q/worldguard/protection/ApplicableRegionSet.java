// Stand-in for WorldGuard 7 (com.sk89q.worldguard.protection.ApplicableRegionSet): the regions found by a query.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.Set;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

  private final Set<ProtectedRegion> regions;

  /**
   * WorldGuard's ApplicableRegionSet is an interface; this stub is a plain class holding the given
   * set.
   */
  public ApplicableRegionSet(final Set<ProtectedRegion> regions) {
    this.regions = regions;
  }

  public Set<ProtectedRegion> getRegions() {
    return this.regions;
  }

  @Override
  public Iterator<ProtectedRegion> iterator() {
    return this.regions.iterator();
  }

}
