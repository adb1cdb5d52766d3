// Stand-in for the SkillAPI plugin (com.sucy.skill.SkillAPI): classes, skills and player data from config.yml.
package com.sucy.skill;

import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerClass;
import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.skills.Skill;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class SkillAPI extends JavaPlugin {

  private static Map<String, RPGClass> classes = new LinkedHashMap<>();
  private static Map<String, Skill> skills = new LinkedHashMap<>();
  private static Map<String, PlayerData> players = new HashMap<>();

  /**
   * Class and skill names are keyed in lower case, so lookups ignore case.
   */
  public static RPGClass getClass(final String name) {
    return name == null ? null : classes.get(name.toLowerCase(Locale.ROOT));
  }

  public static Map<String, RPGClass> getClasses() {
    return classes;
  }

  public static Map<String, Skill> getSkills() {
    return skills;
  }

  /**
   * A player missing from config.yml gets empty data.
   */
  public static PlayerData getPlayerData(final Player player) {
    return players.computeIfAbsent(player.getName(), name -> new PlayerData());
  }

  /**
   * This stub builds everything from its own config.yml, unlike SkillAPI, which loads classes and
   * skills from its own data files and players from their save files. Each enable replaces all
   * three maps. A class or skill entry maps a name to a material for its icon. A player entry
   * gives levels per class, where unknown classes are dropped, and per skill.
   */
  @Override
  public void onEnable() {
    classes = new LinkedHashMap<>();
    skills = new LinkedHashMap<>();
    players = new HashMap<>();
    final ConfigurationSection classSection = this.section("classes");
    classSection.getKeys(false).forEach(name -> classes.put(name.toLowerCase(Locale.ROOT), new RPGClass(name, icon(name, classSection.getString(name)))));
    final ConfigurationSection skillSection = this.section("skills");
    skillSection.getKeys(false).forEach(name -> skills.put(name.toLowerCase(Locale.ROOT), new Skill(name, icon(name, skillSection.getString(name)))));
    final ConfigurationSection playerSection = this.section("players");
    for (final String name : playerSection.getKeys(false)) {
      final PlayerData data = new PlayerData();
      final ConfigurationSection levels = playerSection.getConfigurationSection(name + ".classes");
      if (levels != null) {
        levels.getKeys(false).stream().filter(rpg -> getClass(rpg) != null)
            .forEach(rpg -> data.getClasses().add(new PlayerClass(getClass(rpg), levels.getInt(rpg))));
      }
      final ConfigurationSection skillLevels = playerSection.getConfigurationSection(name + ".skills");
      if (skillLevels != null) {
        skillLevels.getKeys(false).forEach(skill -> data.setSkillLevel(skill, skillLevels.getInt(skill)));
      }
      players.put(name, data);
    }
  }

  private ConfigurationSection section(final String path) {
    final ConfigurationSection section = this.getConfig().getConfigurationSection(path);
    return section == null ? this.getConfig().createSection(path) : section;
  }

  private static ItemStack icon(final String name, final String material) {
    final ItemStack item = new ItemStack(Material.valueOf(material.toUpperCase(Locale.ROOT)));
    final ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    item.setItemMeta(meta);
    return item;
  }

}
