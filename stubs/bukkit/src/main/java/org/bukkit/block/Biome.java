// Stand-in for the Bukkit API (org.bukkit.block.Biome): a small common set of biomes.
package org.bukkit.block;

public enum Biome {
  PLAINS, FOREST, BIRCH_FOREST, DARK_FOREST, TAIGA, JUNGLE, DESERT, SAVANNA, BADLANDS, SWAMP, MOUNTAINS, RIVER,
  OCEAN, BEACH, SNOWY_TUNDRA, NETHER_WASTES, THE_END
}
