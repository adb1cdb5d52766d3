/*
 * Reports whether a player's mcMMO skill level meets or exceeds the given level.
 */
package com.mibeto.advanceddropmanager.manager;

import com.gmail.nossr50.api.ExperienceAPI;

import org.bukkit.entity.Player;

public class McMMOManager {

  public boolean hasLevel(final Player player, final String skill, final int level) {
    if (ExperienceAPI.getLevel(player, skill) >= level) return true;
    return false;
  }

}
