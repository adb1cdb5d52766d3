// Stand-in for the SmileCore library plugin (papi.PapiProvider): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.papi;

import com.mibeto.smilecore.util.UtilSupport;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public final class PapiProvider {

  private PapiProvider() {
  }

  /**
   * Resolves the placeholders through PlaceholderAPI; without a player or without PlaceholderAPI
   * the text stays as it is.
   */
  public static String replace(String text, Player player) {
    if (text == null || player == null || !UtilSupport.isPAPIInstalled()) {
      return text;
    }
    return PlaceholderAPI.setPlaceholders(player, text);
  }

}
