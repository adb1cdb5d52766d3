/*
 * Answers class, level and skill checks against a player's SkillAPI data and lists the registered
 * classes, reading the player data afresh on each call.
 */
package com.mibeto.advanceddropmanager.manager;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class SkillAPIManager {

  public Optional<RPGClass> getRpgClass(final String name) {
    return Optional.ofNullable(SkillAPI.getClass(name));
  }

  public boolean hasClass(final Player player, final RPGClass rpg) {
    return SkillAPI.getPlayerData(player).getClasses().stream().anyMatch(playerClass -> playerClass.getData().equals(rpg));
  }

  public boolean hasRPGLevel(final Player player, final int level) {
    // True if any of the player's classes reaches the level; for example, classes at levels 5 and
    // 12 pass a check for 10.
    return SkillAPI.getPlayerData(player).getClasses().stream().anyMatch(playerClass -> playerClass.getLevel() >= level);
  }

  public boolean hasClassLevel(final Player player, final RPGClass rpg, final int level) {
    // Checked first so that the later findAny() has a match for get() to return.
    if (!this.hasClass(player, rpg)) {
      return false;
    }

    if (SkillAPI.getPlayerData(player).getClasses().stream().filter(playerClass -> playerClass.getData().equals(rpg)).findAny().get().getLevel() >= level) {
      return true;
    }
    return false;
  }

  public boolean hasSkill(final Player player, final String skillName, final int level) {
    final PlayerData data = SkillAPI.getPlayerData(player);

    // A skill the player lacks fails before its level is read.
    if (!data.hasSkill(skillName)) {
      return false;
    }

    if (data.getSkillLevel(skillName) >= level) {
      return true;
    }

    return false;
  }

  /**
   * Only the class objects are kept; the map keys are discarded.
   */
  public Set<RPGClass> getClassInfos() {
    return SkillAPI.getClasses().entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toSet());
  }

}
