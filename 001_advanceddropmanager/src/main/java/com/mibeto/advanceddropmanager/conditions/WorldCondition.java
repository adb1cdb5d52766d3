/*
 * Makes a drop condition that passes only when the player is in the world whose name it stores.
 * Its icon removes the condition on right click. Any other click opens WorldChooser, and the
 * chooser callback stores the chosen world's name and reopens the condition editor. Only the name
 * is kept, it defaults to "world", and save writes it under a World section.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.WorldChooser;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WorldCondition extends BaseCondition {

  private final DropManagerCore plugin;
  private String world;
  

  public WorldCondition() {
    super("World");
    this.plugin = DropManagerCore.getInstance();
    this.world = "world";
  }

  @Override
  public boolean test(Player player) {
    // Exact, case-sensitive comparison with String.equals against the player's current world name.
    return player.getWorld().getName().equals(this.world);
  }

  @Override
  public String getValue() {
    return this.world;
  }

  @Override
  public ClickableItem getGUIIcon(DropContainer container, Player player) {
    ItemStack item = new ItemBuilder(this.plugin.getHeadProvider().get("Globe"))
    .name(plugin.getLanguage("Condition.World.Name") + this.getValue())
    .lore("")
    .lore(this.plugin.getLanguage("Condition.World.LeftClick"))
    .lore(this.plugin.getLanguage("Condition.World.RightClick"))
    .build();

    return ClickableItem.of(item, event -> {
      
      if(event.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75F, 0.7F);
        return;
      }
      
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      // The stored name changes only when the chooser calls back with a world; the editor then
      // reopens and shows the new name.
      WorldChooser.choose(player, (World chosen) -> {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
        this.world = chosen.getName();
        container.openConditionEditor(player);
      });

    });
  }

  @Override
  public void save(ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("World");
    mainSection.set("value", this.world);
  }

  @Override
  public void load(ConfigurationSection config) {
    // Falls back to "world", the constructor default, when the key is absent; the key is read
    // straight from the section passed in, so this expects the World section that save created.
    this.world = config.getString("value", "world");
  }

}
