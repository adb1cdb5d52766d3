// Stand-in for WorldGuard 7 (com.sk89q.worldguard.protection.regions.RegionContainer): the regions of config.yml, by world.
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class RegionContainer {

  private final Map<String, List<ProtectedRegion>> regions = new HashMap<>();

  /**
   * Replaces every region by the {@code <id>: {world: <name>, min: [x, y, z], max: [x, y, z]}} entries given.
   */
  public void load(final ConfigurationSection section) {
    this.regions.clear();
    if (section == null) {
      return;
    }
    for (final String id : section.getKeys(false)) {
      final List<Integer> min = section.getIntegerList(id + ".min");
      final List<Integer> max = section.getIntegerList(id + ".max");
      this.regions.computeIfAbsent(section.getString(id + ".world", "world"), world -> new ArrayList<>())
          .add(new ProtectedRegion(id, min.get(0), min.get(1), min.get(2), max.get(0), max.get(1), max.get(2)));
    }
  }

  public RegionQuery createQuery() {
    return new RegionQuery(this.regions);
  }

}
