// Stand-in for the SmileCore library plugin (util.UtilPlayer): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public final class UtilPlayer {

  private UtilPlayer() {
  }

  public static void playUIClick(HumanEntity entity) {
    if (entity instanceof Player player) {
      player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
    }
  }

}
