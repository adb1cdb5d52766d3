// Stand-in for WorldGuard 7 (com.sk89q.worldguard.internal.platform.WorldGuardPlatform): only the members this project calls.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {

  private final RegionContainer regionContainer = new RegionContainer();

  public RegionContainer getRegionContainer() {
    return this.regionContainer;
  }

}
