// Stand-in for PhoenixAPI's player helper (net.crytec.phoenix.api.utils.UtilPlayer): only the members this project calls.
package net.crytec.phoenix.api.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class UtilPlayer {

  private UtilPlayer() {
  }

  public static void playSound(final Player player, final Sound sound) {
    playSound(player, sound, 1F, 1F);
  }

  /** Plays the sound to the player only, at the player's location. */
  public static void playSound(final Player player, final Sound sound, final float volume, final float pitch) {
    player.playSound(player.getLocation(), sound, volume, pitch);
  }
}
