/*
 * Builds a list of color-formatted text lines describing a Bukkit world, covering spawn limits,
 * spawn tick rates, animal and monster toggles, environment, height values, world type, PVP,
 * difficulty and seed. Each value is read straight from the World and paired with a label. The §
 * codes color the name with §6, the labels with §e and the values with §f, and empty strings act
 * as blank separator lines.
 */
package com.mibeto.advanceddropmanager.util;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.bukkit.World;

public class DisplayInfo {

  /**
   * Returns a new mutable list on each call, always 20 entries: the world name first, then grouped
   * values split by four empty lines. A null world throws NullPointerException at the first
   * getName call.
   */
  public static ArrayList<String> get(World world) {
    ArrayList<String> info = Lists.newArrayList();
    info.add("§6" + world.getName());
    info.add("");
    info.add("§eAmbientSpawnLimit: §f" + world.getAmbientSpawnLimit());
    info.add("§eAnimalSpawnLimit: §f" + world.getAnimalSpawnLimit());
    info.add("§eMonsterSpawnLimit: §f" + world.getMonsterSpawnLimit());
    info.add("§eWaterAnimalSpawnLimit: §f" + world.getWaterAnimalSpawnLimit());
    info.add("");
    info.add("§eTicksPerAnimalSpawns: §f" + world.getTicksPerAnimalSpawns());
    info.add("§eTicksPerMonsterSpawns: §f" + world.getTicksPerMonsterSpawns());
    info.add("§eAllowAnimals: §f" + world.getAllowAnimals());
    info.add("§eAllowMonsters: §f" + world.getAllowMonsters());
    info.add("§eEnvironment: §f" + world.getEnvironment().toString());
    info.add("");
    info.add("§eMaxHeight: §f" + world.getMaxHeight());
    info.add("§eSeaLevel: §f" + world.getSeaLevel());
    info.add("");
    info.add("§eWorldType: §f" + world.getWorldType().toString());
    info.add("§ePVP: §f" + world.getPVP());
    info.add("§eDifficulty: §f" + world.getDifficulty().toString());
    info.add("§eSeed: §f" + world.getSeed());
    return info;
  }

}
