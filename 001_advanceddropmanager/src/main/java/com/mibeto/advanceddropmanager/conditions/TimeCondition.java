/*
 * Makes a drop condition that passes only when the player's world is on the stored side of day or
 * night. The side is one of two private enum values. A right click removes the condition from its
 * container, and any other click flips the side; both reopen the condition editor. save and load
 * store the side by its enum name.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TimeCondition extends BaseCondition {

  private enum DayTime {
    DAY,
    NIGHT;
  }

  private DayTime time;
  private final DropManagerCore plugin;
  
  public TimeCondition() {
    super("Time");
    this.time = DayTime.DAY;
    this.plugin = DropManagerCore.getInstance();
  }

  @Override
  public boolean test(Player player) {
    // World time below 12000 counts as DAY and anything from 12000 up as NIGHT; e.g. time 6000
    // gives DAY and 18000 gives NIGHT.
    final DayTime current = player.getWorld().getTime() < 12_000 ? DayTime.DAY : DayTime.NIGHT;
    return current.equals(this.time);
  }

  @Override
  public String getValue() {
    return this.time.toString();
  }

  @Override
  public ClickableItem getGUIIcon(DropContainer container, Player player) {
    ItemStack item = new ItemBuilder(Material.CLOCK)
    .name(plugin.getLanguage("Condition.Time.Name") + this.getValue())
    .lore("")
    .lore(plugin.getLanguage("Condition.Time.LeftClick"))
    .lore(plugin.getLanguage("Condition.Time.RightClick")).build();
    
    return ClickableItem.of(item, event -> {
      
      if(event.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75F, 0.7F);
        return;
      }
      
      // Reached by every click that is not a right click, middle included, so each such click
      // toggles DAY to NIGHT or back.
      this.time = this.time.equals(DayTime.DAY) ? DayTime.NIGHT : DayTime.DAY;
      container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    });
    
  }

  @Override
  public void save(ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("Time");
    mainSection.set("value", this.time.toString());
  }

  @Override
  public void load(ConfigurationSection config) {
    // valueOf needs the exact name that save wrote, DAY or NIGHT; a missing or different value
    // makes it throw rather than fall back to DAY.
    this.time = DayTime.valueOf(config.getString("value"));
  }

}
