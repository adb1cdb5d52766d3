/*
 * Makes a drop condition that holds one integer level and passes when the plugin's SkillAPI
 * manager's hasRPGLevel accepts the player and that level. Its icon handler edits the level: right
 * click removes the condition, and left click opens an anvil prompt whose integer reply replaces
 * the level. The mutable lvl field is shared by test, getValue, the handler, save and load.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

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

public class SkillAPILevelCondition extends BaseCondition {

  private final DropManagerCore plugin;
  private int lvl;
  
  public SkillAPILevelCondition() {
    super("SkillAPILevel");
    this.plugin = DropManagerCore.getInstance();
    this.lvl = 10;
  }

  @Override
  public boolean test(Player player) {
    return this.plugin.getSkillAPIManager().hasRPGLevel(player, this.lvl);
  }

  @Override
  public String getValue() {
    // Concatenation turns the level into display text, so the default 10 becomes "10"; the icon
    // name appends this text.
    return "" + this.lvl;
  }

  @Override
  public ClickableItem getGUIIcon(DropContainer container, Player player) {
    ItemFactory item = new ItemBuilder(this.plugin.getHeadProvider().get("Knight"))
    .name(this.plugin.getLanguage("Condition.SkillAPILevel.Name") + this.getValue())
    .lore("")
    .lore(this.plugin.getLanguage("Condition.SkillAPILevel.LeftClick"))
    .lore(this.plugin.getLanguage("Condition.SkillAPILevel.RightClick"));
    
    return ClickableItem.of(item.build(), event -> {
      
      // Right click is checked first, so it deletes the condition and reopens the editor without
      // touching the level.
      if(event.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75F, 0.7F);
        return;
      }
      
      if(event.isLeftClick()) {
        
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
        new AnvilGUI(player, "" + this.lvl, (anvilPlayer, reply) -> {
          
          if(UtilMath.isInt(reply)) {
            
            // Only a reply that UtilMath.isInt accepts reaches parseInt; e.g. reply "25" sets lvl
            // to 25.
            this.lvl = Integer.parseInt(reply);
            // Success plays pitch 0.8 and then 1.0 five ticks later; the failure branch plays the
            // same two pitches in reverse order.
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 0.8F);
            Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 1F), 5);
            
          }else {
            
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 1F);
            Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75F, 0.8F), 5);
            // On a rejected reply the level stays as it was, and the reply text replaces %reply%
            // in the message.
            player.sendMessage(plugin.getPrefix() + plugin.getLanguage("Condition.Height.Error_01").replace("%reply%", reply));
            
          }
          
          // Both branches reopen the editor one tick later, after the anvil callback has returned,
          // so the icon is rebuilt with the current level.
          Bukkit.getScheduler().runTaskLater(plugin, () -> container.openConditionEditor(player), 1);
          return null;
        });
        
        return;
      }
    });
  }

  @Override
  public void save(ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("SkillAPILevel");
    mainSection.set("value_1", lvl);
  }

  @Override
  public void load(ConfigurationSection config) {
    // Reads value_1 straight from the section it is given, so the caller must pass the
    // SkillAPILevel section that save created; getInt gives 0 when the key is absent.
    this.lvl = config.getInt("value_1");
  }

}
