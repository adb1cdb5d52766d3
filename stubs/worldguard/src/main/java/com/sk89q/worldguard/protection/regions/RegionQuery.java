// Stand-in for WorldGuard 7 (com.sk89q.worldguard.protection.regions.RegionQuery): only the members this project calls.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegionQuery {

  private final Map<String, List<ProtectedRegion>> regions;

  RegionQuery(final Map<String, List<ProtectedRegion>> regions) {
    this.regions = regions;
  }

  /**
   * The regions of the location's world whose box holds the location's block.
   */
  public ApplicableRegionSet getApplicableRegions(final Location location) {
    final Set<ProtectedRegion> found = new LinkedHashSet<>();
    for (final ProtectedRegion region : this.regions.getOrDefault(location.getExtent().getName(), List.of())) {
      if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
        found.add(region);
      }
    }
    return new ApplicableRegionSet(found);
  }

}
