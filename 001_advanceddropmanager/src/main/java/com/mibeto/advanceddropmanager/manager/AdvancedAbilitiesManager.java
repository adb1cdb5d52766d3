/*
 * Tells whether a player's AdvancedAbilities level in the named stat is at least the given level.
 */
package com.mibeto.advanceddropmanager.manager;

import be.anybody.api.advancedabilities.ability.stats.PlayerStats;

import org.bukkit.entity.Player;

public class AdvancedAbilitiesManager {

  public boolean hasAdvAbLevel(final Player player, final String stat, final int lvl) {
    if (PlayerStats.getLevel(player, stat) >= lvl) return true;
    return false;
  }

}
