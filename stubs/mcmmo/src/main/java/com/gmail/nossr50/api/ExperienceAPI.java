// Stand-in for mcMMO (com.gmail.nossr50.api.ExperienceAPI): skill levels read from the mcMMO stand-in's config.yml.
package com.gmail.nossr50.api;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ExperienceAPI {

  private ExperienceAPI() {
  }

  /**
   * The skill name is matched ignoring case; an unknown skill is refused, a level not set is 0.
   */
  public static int getLevel(final Player player, final String skillType) {
    final String skill = skillType.toUpperCase(Locale.ROOT);
    if (!SkillAPI.getSkills().contains(skill)) {
      throw new IllegalArgumentException("Invalid skill: " + skillType);
    }
    return Bukkit.getPluginManager().getPlugin("mcMMO").getConfig().getInt("players." + player.getName() + "." + skill);
  }

}
