/*
 * Gates a drop on the player reaching at least a set level in a named mcMMO skill, checked through
 * the plugin's mcMMO manager. The condition holds a skill name and a level, starting at
 * Woodcutting and 1, and getValue shows them as "Woodcutting: 1" in the icon name. On the editor
 * icon, a right click removes the condition, a left click prompts for the skill, and any other
 * click prompts for the level. Each prompt returns to the container's condition editor one tick
 * after the reply. save writes both values under a new "MOSkillLevel" section, and load reads them
 * from the section it is given.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.gmail.nossr50.api.SkillAPI;

import java.util.stream.Collectors;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MOSkillLevelCondition extends BaseCondition {

  public MOSkillLevelCondition() {
    super("MOSkillLevel");
  }

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private int lvl = 1;
  private String skill = "Woodcutting";

  @Override
  public boolean test(final Player player) {
    return this.plugin.getMcmmoManager().hasLevel(player, this.skill, this.lvl);
  }

  @Override
  public String getValue() {
    return this.skill + ": " + this.lvl;
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemStack item = new ItemBuilder(Material.DIAMOND_SWORD)
        .name(this.plugin.getLanguage("Condition.McMMOSkill.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.McMMOSkill.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.McMMOSkill.MiddleClick"))
        .lore(this.plugin.getLanguage("Condition.McMMOSkill.RightClick"))
        .build();
    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else if (e.isLeftClick()) {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, this.skill, (pl, reply) -> {
          // The reply is upper-cased only for the lookup in SkillAPI.getSkills(). It is stored as
          // typed, so "woodcutting" passes and is kept in lower case, and hasLevel receives the
          // player's own spelling.
          if (SkillAPI.getSkills().contains(reply.toUpperCase())) {
            this.skill = reply;
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
          } else {
            player.sendMessage(this.plugin.getLanguage("Condition.McMMOSkill.Error_01").replace("%reply%", reply));
            // On a rejected name the player also gets every skill from SkillAPI.getSkills(),
            // joined with commas, to pick from when retyping.
            player.sendMessage("McMMO: " + SkillAPI.getSkills().stream().collect(Collectors.joining(", ")));
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
          }
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
          return null;
        });
      } else {
        // Reached by any click that is neither right nor left, such as a middle click. The level
        // reply must pass isInt, otherwise lvl keeps its old value.
        new AnvilGUI(player, this.lvl + "", (pl, reply) -> {
          if (UtilMath.isInt(reply)) {
            this.lvl = Integer.parseInt(reply);
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
          } else {
            player.sendMessage(this.plugin.getLanguage("Condition.McMMOSkill.Error_02").replace("%reply%", reply));
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
          }
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
          return null;
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("MOSkillLevel");
    mainSection.set("value_1", this.skill);
    mainSection.set("value_2", this.lvl);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // Missing keys give a null skill and a level of 0.
    this.skill = config.getString("value_1");
    this.lvl = config.getInt("value_2");
  }

}
