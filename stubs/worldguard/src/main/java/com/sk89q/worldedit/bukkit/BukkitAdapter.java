// Stand-in for WorldEdit (com.sk89q.worldedit.bukkit.BukkitAdapter): only the members this project calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {

  private BukkitAdapter() {
  }

  public static Location adapt(final org.bukkit.Location location) {
    return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
  }

}
