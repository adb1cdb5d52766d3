// Stand-in for SkillAPI (com.sucy.skill.api.classes.RPGClass): a class name and its icon.
package com.sucy.skill.api.classes;

import org.bukkit.inventory.ItemStack;

public class RPGClass {

  private final String name;
  private final ItemStack icon;

  public RPGClass(final String name, final ItemStack icon) {
    this.name = name;
    this.icon = icon;
  }

  public String getName() {
    return this.name;
  }

  public ItemStack getIcon() {
    return this.icon;
  }

}
