// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): resolves the placeholders this project's texts use.
package me.clip.placeholderapi;

import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

  /**
   * Only lower-case letters and underscores form a placeholder name here, unlike PlaceholderAPI,
   * which takes any text between two percent signs.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z_]+)%");

  private PlaceholderAPI() {
  }

  /**
   * Replaces every known placeholder; unknown ones, and player ones without a player, stay as they are.
   */
  public static String setPlaceholders(final Player player, final String text) {
    if (text == null) {
      return null;
    }
    return PLACEHOLDER.matcher(text).replaceAll(match -> {
      final String value = resolve(player, match.group(1));
      return Matcher.quoteReplacement(value == null ? match.group() : value);
    });
  }

  private static String resolve(final Player player, final String name) {
    if (name.equals("random_number")) {
      return String.valueOf(ThreadLocalRandom.current().nextInt(Integer.MAX_VALUE));
    }
    if (player == null) {
      return null;
    }
    final Location location = player.getLocation();
    return switch (name) {
      case "player_name" -> player.getName();
      case "player_level" -> String.valueOf(player.getLevel());
      case "player_health" -> String.valueOf(player.getHealth());
      case "player_x" -> String.valueOf(location.getBlockX());
      case "player_y" -> String.valueOf(location.getBlockY());
      case "player_z" -> String.valueOf(location.getBlockZ());
      case "player_world" -> location.getWorld().getName();
      case "player_biome" -> location.getBlock().getBiome().name();
      default -> null;
    };
  }

}
