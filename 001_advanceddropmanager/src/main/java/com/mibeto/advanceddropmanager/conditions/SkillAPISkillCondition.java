/*
 * Builds a drop condition over a skill name and a level, two mutable fields read by test,
 * getValue, the icon handler and persistence. The handler routes by click type. Right click
 * removes the condition from the container. Middle click opens SkillAPISkillChooser and keeps the
 * chosen skill's name, and left click opens an anvil prompt for the level. Each path that edits a
 * value ends by reopening the container's condition editor, so the icon shows the new value.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.SkillAPISkillChooser;
import com.sucy.skill.api.skills.Skill;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.item.ItemFactory;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Holds a skill name and a level. test passes when the player has that skill at the level or
 * higher; the name is shown, chosen and stored.
 */
public class SkillAPISkillCondition extends BaseCondition {

  private final DropManagerCore plugin;
  private int lvl;
  /**
   * Defaults to "X" until a skill is chosen or loaded; test passes it to hasSkill unchanged.
   */
  private String skillName;
  
  public SkillAPISkillCondition() {
    super("SkillAPISkill");
    this.plugin = DropManagerCore.getInstance();
    this.lvl = 10;
    this.skillName = "X";
  }

  @Override
  public boolean test(Player player) {
    return this.plugin.getSkillAPIManager().hasSkill(player, this.skillName, this.lvl);
  }

  @Override
  public String getValue() {
    // With the defaults this gives "X [lvl 10]", which the icon name appends.
    return this.skillName + " [lvl " + this.lvl + "]";
  }

  @Override
  public ClickableItem getGUIIcon(DropContainer container, Player player) {
    ItemFactory item = new ItemBuilder(this.plugin.getHeadProvider().get("Wizard"))
    .name(this.plugin.getLanguage("Condition.SkillAPISkill.Name") + this.getValue())
    .lore("")
    .lore(this.plugin.getLanguage("Condition.SkillAPISkill.LeftClick"))
    .lore(this.plugin.getLanguage("Condition.SkillAPISkill.MiddleClick"))
    .lore(this.plugin.getLanguage("Condition.SkillAPISkill.RightClick"));
    
    return ClickableItem.of(item.build(), event -> {
      
      if(event.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75F, 0.7F);
        return;
      }
      
      // Middle is tested before left, and a middle click changes only the skill name, never the
      // level.
      if(event.getClick().equals(ClickType.MIDDLE)) {
        
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
        SkillAPISkillChooser.choose(player, (Skill chosen) -> {
          // Only the name is stored, not the Skill object, and the editor reopens at once inside
          // the chooser callback.
          this.skillName = chosen.getName();
          container.openConditionEditor(player);
        });
        
        return;
      }
      
      if(event.isLeftClick()) {
        
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
        new AnvilGUI(player, "" + this.lvl, (anvilPlayer, reply) -> {
          
          if(UtilMath.isInt(reply)) {
            
            // Reached only for replies UtilMath.isInt accepts; e.g. "3" sets the level to 3 while
            // the skill name stays as it was.
            this.lvl = Integer.parseInt(reply);
            // A rising pitch pair, 0.8 then 1.0 five ticks later, marks success; the else branch
            // plays the reverse.
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 0.8F);
            Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 1F), 5);
            
          }else {
            
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 1F);
            Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 0.8F), 5);
            player.sendMessage(plugin.getPrefix() + plugin.getLanguage("Condition.Height.Error_01").replace("%reply%", reply));
            
          }
          
          // In both branches the reopen waits one tick, so it runs after the anvil callback
          // returns.
          Bukkit.getScheduler().runTaskLater(plugin, () -> container.openConditionEditor(player), 1);
          return null;
        });
        
        return;
      }
    });
  }

  @Override
  public void save(ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("SkillAPISkill");
    mainSection.set("value_1", lvl);
    // value_1 holds the level and value_2 the name, the keys load reads back.
    mainSection.set("value_2", this.skillName);
    
  }

  @Override
  public void load(ConfigurationSection config) {
    this.lvl = config.getInt("value_1");
    // Keys are read straight from the section it receives, so it expects the SkillAPISkill section
    // itself; getString yields null when value_2 is absent.
    this.skillName = config.getString("value_2");
  }

}
