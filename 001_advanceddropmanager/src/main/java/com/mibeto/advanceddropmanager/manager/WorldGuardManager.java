package com.mibeto.advanceddropmanager.manager;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;

import org.bukkit.Location;

/**
 * Looks up WorldGuard regions. Created only when WorldGuard is installed.
 */
public class WorldGuardManager {

  /**
   * True when one of the regions at the location has the given id (region ids ignore case).
   */
  public boolean regionContainsName(final Location location, final String name) {
    return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
        .getApplicableRegions(BukkitAdapter.adapt(location)).getRegions().stream()
        .anyMatch(region -> region.getId().equalsIgnoreCase(name));
  }
}
