/*
 * Shows a three-row menu with one item for experience drops and one for item drops, each listing
 * the current chance and amount percentages held by PlayerDropManager. A left click opens an anvil
 * prompt prefilled with the chance, and any other click opens one prefilled with the amount.
 * Numeric input is clamped to 0–100 and written straight into the manager's fields, which its
 * death handler reads on the next death and onDisable saves. Input that is not a number leaves the
 * value unchanged.
 */
package com.mibeto.advanceddropmanager.playerdrops;

import com.mibeto.advanceddropmanager.DropManagerCore;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDropGUI implements InventoryProvider {

  private final PlayerDropManager manager;
  private final DropManagerCore plugin;

  /**
   * The only way to build this provider, since the constructor is private. It fetches the plugin
   * singleton and uses a language entry as the menu title.
   */
  public static void open(final Player player) {
    final DropManagerCore plugin = DropManagerCore.getInstance();
    SmartInventory.builder().title(plugin.getLanguage("PlayerDropManager.Name")).size(3).provider(new PlayerDropGUI(plugin)).build().open(player);
  }

  private PlayerDropGUI(final DropManagerCore plugin) {
    this.plugin = plugin;
    // Fetched at construction, so edits go to the manager the plugin returns when the menu opens.
    this.manager = plugin.getPlayerDropManager();
  }

  @Override
  public void init(final Player player, final InventoryContents contents) {

    final ItemStack expItem = new ItemBuilder(Material.EXPERIENCE_BOTTLE)
        .name("§6" + this.plugin.getLanguage("PlayerDropManager.Exp"))
        .lore("")
        .lore(this.plugin.getLanguage("Chance") + ": §f" + this.manager.expDropChance + "%")
        .lore(this.plugin.getLanguage("Amount") + ": §f" + this.manager.expDropAmount + "%")
        .lore("")
        .lore(this.plugin.getLanguage("PlayerDropManager.EditExpChance"))
        .lore(this.plugin.getLanguage("PlayerDropManager.EditExp"))
        .build();

    final ItemStack dropsItem = new ItemBuilder(Material.CHEST)
        .name("§6" + this.plugin.getLanguage("PlayerDropManager.Items"))
        .lore("")
        .lore(this.plugin.getLanguage("Chance") + ": §f" + this.manager.itemDropChance + "%")
        .lore(this.plugin.getLanguage("Amount") + ": §f" + this.manager.itemDropAmount + "%")
        .lore("")
        .lore(this.plugin.getLanguage("PlayerDropManager.EditDropsChance"))
        .lore(this.plugin.getLanguage("PlayerDropManager.EditDrops"))
        .build();

    contents.add(ClickableItem.of(expItem, event -> {
      if (event.isLeftClick()) {
        new AnvilGUI(player, this.manager.expDropChance + "", (pl, in) -> {
          // Non-numeric input skips the update; otherwise the value is clamped, so 150 becomes 100
          // and -5 becomes 0.
          if (UtilMath.isDouble(in)) {
            float val = (float) Double.parseDouble(in);
            if (val > 100) val = 100;
            if (val < 0) val = 0;
            this.manager.expDropChance = val;
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.35F);
            this.reOpen(player, contents);
          }
          return null;
        });
      } else {
        // Same prompt for the amount; for example, 25 makes a dropped death take a quarter of the
        // total experience.
        new AnvilGUI(player, this.manager.expDropAmount + "", (pl, in) -> {
          if (UtilMath.isDouble(in)) {
            float val = (float) Double.parseDouble(in);
            if (val > 100) val = 100;
            if (val < 0) val = 0;
            this.manager.expDropAmount = val;
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.35F);
            this.reOpen(player, contents);
          }
          return null;
        });
      }
      // Played on every click as the prompt opens, while accepted input plays the same sound at
      // the higher pitch of 1.35.
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(dropsItem, event -> {
      if (event.isLeftClick()) {
        // Item drop chance is the probability that the item split runs at all on a death.
        new AnvilGUI(player, this.manager.itemDropChance + "", (pl, in) -> {
          if (UtilMath.isDouble(in)) {
            float val = (float) Double.parseDouble(in);
            if (val > 100) val = 100;
            if (val < 0) val = 0;
            this.manager.itemDropChance = val;
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.35F);
            this.reOpen(player, contents);
          }
          return null;
        });
      } else {
        // Item amount is the share of each stack that drops, and for single items the chance that
        // each one drops.
        new AnvilGUI(player, this.manager.itemDropAmount + "", (pl, in) -> {
          if (UtilMath.isDouble(in)) {
            float val = (float) Double.parseDouble(in);
            if (val > 100) val = 100;
            if (val < 0) val = 0;
            this.manager.itemDropAmount = val;
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.35F);
            this.reOpen(player, contents);
          }
          return null;
        });
      }
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

  }

}
