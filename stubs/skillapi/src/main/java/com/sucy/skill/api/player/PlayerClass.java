// Stand-in for SkillAPI (com.sucy.skill.api.player.PlayerClass): a player's level in one class.
package com.sucy.skill.api.player;

import com.sucy.skill.api.classes.RPGClass;

public class PlayerClass {

  private final RPGClass data;
  private final int level;

  public PlayerClass(final RPGClass data, final int level) {
    this.data = data;
    this.level = level;
  }

  public RPGClass getData() {
    return this.data;
  }

  public int getLevel() {
    return this.level;
  }

}
