/*
 * Gates a drop on the player's current location, with the check handed to the plugin's
 * WorldGuardManager along with a stored region name. A right click on the editor icon removes the
 * condition, and any other click opens an anvil prompt whose reply replaces the name as typed.
 * Both paths return to the container's condition editor. save writes the name as "value_1" under a
 * new "RegionName" section, and load reads "value_1" from the section it is given.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.manager.WorldGuardManager;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RegionNameCondition extends BaseCondition {

  public RegionNameCondition() {
    super("RegionName");
  }

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  /**
   * Depends on plugin being set first. Java runs field initializers in declaration order, so
   * placing this above plugin would call getWorldGuardManager on null.
   */
  private final WorldGuardManager manager = this.plugin.getWorldGuardManager();
  private String name = ">?<";

  @Override
  public boolean test(final Player player) {
    // Uses the player's location at the moment of the test, so the same player can pass or fail
    // depending on where they stand.
    return this.manager.regionContainsName(player.getLocation(), this.name);
  }

  @Override
  public String getValue() {
    return this.name;
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemStack item = new ItemBuilder(Material.BEACON)
        .name(this.plugin.getLanguage("Condition.RegionName.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.RegionName.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.RegionName.RightClick"))
        .build();
    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, this.name, (pl, reply) -> {
          this.name = reply;
          UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
          return null;
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("RegionName");
    mainSection.set("value_1", this.name);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing key leaves the name null.
    this.name = config.getString("value_1");
  }

}
