/*
 * Gates a drop on the player holding a stored permission node, which starts empty. On the editor
 * icon, a right click removes the condition, and any other click opens an anvil prompt that stores
 * the reply as the new node without any check, then reopens the container's condition editor a
 * tick later. save writes the node under a new "Permission" section, and load reads "value" from
 * the section it is handed.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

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

public class PermissionCondition extends BaseCondition {

  public PermissionCondition() {
    super("Permission");
  }

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private String permission = "";

  @Override
  public boolean test(final Player player) {
    return player.hasPermission(this.permission);
  }

  @Override
  public String getValue() {
    return this.permission;
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemStack item = new ItemBuilder(Material.PAPER)
        .name(this.plugin.getLanguage("Condition.Permission.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.Permission.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.Permission.RightClick"))
        .build();
    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        // Removes the entry keyed by this condition's class, then redraws the editor so the icon
        // disappears.
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, this.permission, (pl, reply) -> {
          // Any reply is accepted as typed, so only the rising pair of success notes plays here
          // and there is no error message.
          this.permission = reply;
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
    ConfigurationSection mainSection = config.createSection("Permission");
    mainSection.set("value", this.permission);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing key leaves the permission null.
    this.permission = config.getString("value");
  }

}
