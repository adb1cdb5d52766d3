/*
 * Edits the expression of one money loot entry through a small dispenser menu holding an edit icon
 * and a back icon. Clicking edit shows the current expression in chat, waits for chat input, and
 * changes that same expression object in place before reopening the menu. The back icon opens the
 * LootUI of the parent container.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.MoneyLootable;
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
public class MoneyLootUI extends AbstractGUIInventory {

  /**
   * Used only for the back icon's look and for the menu it returns to.
   */
  private final LootContainer parent;
  private final MoneyLootable lootable;

  @Override
  protected Inventory createInventory(Player holder) {
    // A dispenser is a 3x3 grid with slots 0 to 8.
    return Bukkit.createInventory(null, InventoryType.DISPENSER, Translations.translate("Edit Money"));
  }

  @Override
  protected void init(Player player) {
    // Slot 4 is the centre cell and slot 7 is the middle of the bottom row.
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
      // Opening the parent's LootUI replaces this menu. No state is kept here.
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
      // The expression object itself is fetched, and update() below changes it in place, so the
      // lootable holds the new value without being reassigned.
      PlaceholderExpression expression = this.lootable.getInternalExpression();
      Player player = (Player) event.getWhoClicked();
      UtilPlayer.playUIClick(player);
      // Translation happens before formatted(), so the translated text must still contain %s for
      // the original expression to appear.
      player.sendMessage(Translations.translate("§fThe current expression is §e%s").formatted(expression.getOriginal()));
      player.sendMessage(Translations.translate("§fEnter a new expression into chat:"));
      ChatInput.getInput(player, input -> {
        expression.update(input);
        // The reopen is deferred to a task instead of running inside the chat callback, and it
        // rebuilds the icons so the new name and value are shown.
        TaskManager.runTask(() -> this.reopen(player));
      });
    }).build();
  }

}
