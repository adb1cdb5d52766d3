// Stand-in for SkillAPI (com.sucy.skill.api.skills.Skill): a skill name and its indicator item.
package com.sucy.skill.api.skills;

import org.bukkit.inventory.ItemStack;

public class Skill {

  private final String name;
  private final ItemStack indicator;

  public Skill(final String name, final ItemStack indicator) {
    this.name = name;
    this.indicator = indicator;
  }

  public String getName() {
    return this.name;
  }

  public ItemStack getIndicator() {
    return this.indicator;
  }

}
