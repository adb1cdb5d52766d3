// Stand-in for SkillAPI (com.sucy.skill.api.player.PlayerData): a player's classes and skill levels.
package com.sucy.skill.api.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps only classes and skill levels, unlike SkillAPI's player data, which also tracks mana and
 * attributes.
 */
public class PlayerData {

  private final List<PlayerClass> classes = new ArrayList<>();
  private final Map<String, Integer> skillLevels = new HashMap<>();

  public Collection<PlayerClass> getClasses() {
    return this.classes;
  }

  /**
   * Skill names are matched ignoring case.
   */
  public boolean hasSkill(final String name) {
    return name != null && this.skillLevels.containsKey(name.toLowerCase(Locale.ROOT));
  }

  public int getSkillLevel(final String name) {
    return this.hasSkill(name) ? this.skillLevels.get(name.toLowerCase(Locale.ROOT)) : 0;
  }

  public void setSkillLevel(final String name, final int level) {
    this.skillLevels.put(name.toLowerCase(Locale.ROOT), level);
  }

}
