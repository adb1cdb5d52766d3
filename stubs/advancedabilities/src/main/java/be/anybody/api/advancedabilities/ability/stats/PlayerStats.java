// Stand-in for AdvancedAbilities (be.anybody.api.advancedabilities.ability.stats.PlayerStats): stat levels read from the stand-in's config.yml.
package be.anybody.api.advancedabilities.ability.stats;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerStats {

  private PlayerStats() {
  }

  /**
   * A stat not set for the player is level 0.
   */
  public static int getLevel(final Player player, final String stat) {
    return Bukkit.getPluginManager().getPlugin("AdvancedAbilities").getConfig().getInt("players." + player.getName() + "." + stat);
  }

}
