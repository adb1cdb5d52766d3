/*
 * Edits the expression of one XP loot entry through a dispenser menu, in the same layout and flow
 * as the money editor. The edit icon asks for a new expression in chat, changes the lootable's
 * existing expression object, and then reopens this menu. The back icon returns to the parent
 * container's LootUI.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.tasks.TaskManager;
import com.mibeto.smilecore.util.ChatInput;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import lombok.RequiredArgsConstructor;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

@RequiredArgsConstructor
public class XPLootUI extends AbstractGUIInventory {

  /**
   * The parent supplies the back icon's base item and the menu to go back to.
   */
  private final LootContainer parent;
  private final XPLootable lootable;

  @Override
  protected Inventory createInventory(Player holder) {
    // A dispenser inventory has nine slots, indexed 0 to 8.
    return Bukkit.createInventory(null, InventoryType.DISPENSER, Translations.translate("Edit XP"));
  }

  @Override
  protected void init(Player player) {
    // Slot 4 is the centre of the grid and slot 7 is the bottom-middle cell.
    this.setGUIItem(4, this.getLootEditIcon());
    this.setGUIItem(7, this.getBackIcon());
  }

  private GUIItem getBackIcon() {
    return GUIItem.builder().iconCreator(p -> {
      return new ItemBuilder(this.parent.getIconBaseItem())
          .name(Translations.translate("§6Back"))
          .build();
    }).eventConsumer(event -> {
      UtilPlayer.playUIClick(event.getWhoClicked());
      // The cast assumes the clicker is a Player, as the cast in the edit handler below does.
      LootUI.of(this.parent).openFor((Player) event.getWhoClicked());
    }).build();
  }

  private GUIItem getLootEditIcon() {
    return GUIItem.builder().iconCreator(p -> {
      return new ItemBuilder(this.lootable.getIconBaseItem())
          .name(this.lootable.getTopName())
          .lore("")
          .lore(Translations.translate("§7Click to edit"))
          .build();
    }).eventConsumer(event -> {
      // Holding the expression itself, not a copy, lets update() change the XP lootable's value
      // without a setter.
      PlaceholderExpression expression = this.lootable.getInternalExpression();
      Player player = (Player) event.getWhoClicked();
      UtilPlayer.playUIClick(player);
      // The %s placeholder is filled after translation, with the expression text as it was first
      // entered.
      player.sendMessage(Translations.translate("§fThe current expression is §e%s").formatted(expression.getOriginal()));
      player.sendMessage(Translations.translate("§fEnter a new expression into chat:"));
      ChatInput.getInput(player, input -> {
        expression.update(input);
        // Scheduling the reopen as a task keeps inventory opening out of the chat input callback,
        // and the reopen redraws the icon with the new expression.
        TaskManager.runTask(() -> this.reopen(player));
      });
    }).build();
  }

}
