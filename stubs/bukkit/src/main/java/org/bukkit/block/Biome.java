// Stand-in for the Bukkit API (org.bukkit.block.Biome): a small common set of biomes.
package org.bukkit.block;

public enum Biome {
  PLAINS, FOREST, DESERT, OCEAN, THE_END
}
