/*
 * Replaces <player> in a line with the player's name, first running PlaceholderAPI substitution
 * when the flag given at construction is true.
 */
package com.mibeto.advanceddropmanager.manager;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderParser {

  private final boolean parse;

  public PlaceholderParser(final boolean parse) {
    this.parse = parse;
  }

  public String parseString(final String line, final Player player) {
    if (!this.parse) {
      return line.replace("<player>", player.getName());
    }
    return PlaceholderAPI.setPlaceholders(player, line).replace("<player>", player.getName());
  }

}
