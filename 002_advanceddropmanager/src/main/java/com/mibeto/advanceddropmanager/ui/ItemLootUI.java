/*
 * Editor for one item loot entry in a nine-slot dispenser inventory. The centre slot shows the
 * current item with its lore and an instruction line, and slot 7 leads back to the parent
 * container's editor. The item is replaced by clicking a stack in the player's own inventory:
 * handleSecondaryInventoryClick copies that stack into the lootable and then reopens the menu.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemLootUI extends AbstractGUIInventory {

  private final LootContainer parent;
  private final ItemLootable itemLootable;


  @Override
  protected Inventory createInventory(Player forWhom) {
    return Bukkit.createInventory(null, InventoryType.DISPENSER, Translations.translate("Item Options"));
  }

  @Override
  protected void init(Player forWhom) {
    this.setGUIItem(4, this.getLootEditIcon());
    this.setGUIItem(7, this.getBackIcon());
  }


  private GUIItem getBackIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.parent.getIconBaseItem()).name(Translations.translate("§6Back")).build())
        .eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          LootUI.of(this.parent).openFor((Player) event.getWhoClicked());
          // The click is cancelled after LootUI has opened the parent editor.
          event.setCancelled(true);
        }).build();
  }

  private GUIItem getLootEditIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.itemLootable.getIconBaseItem())
            .name(this.itemLootable.getTopName())
            .lore("")
            .lore(itemLootable.getLoreRepresentation())
            .lore("")
            .lore(Translations.translate("§7Click on an item in your inventory"))
            .lore(Translations.translate("§7to change this item."))
            .build()
        ).eventConsumer(event -> {
          // The icon has no action of its own; cancelling the click keeps the displayed item from
          // being taken out of the menu.
          event.setCancelled(true);
        }).build();
  }

  @Override
  protected void handleSecondaryInventoryClick(InventoryClickEvent event) {
    // The base handling runs first; this override then decides whether to take the clicked stack.
    super.handleSecondaryInventoryClick(event);
    ItemStack clicked = event.getCurrentItem();
    // An empty slot yields null or an air stack, and both are ignored, so the lootable is never
    // set to nothing.
    if (clicked != null && !clicked.getType().isAir()) {
      UtilPlayer.playUIClick(event.getWhoClicked());
      // A clone is stored so later changes to the player's own stack, such as using or dropping
      // it, do not alter the loot.
      this.itemLootable.setItemStack(clicked.clone());
      this.reopen((Player) event.getWhoClicked());
    }
    // The click is cancelled in every case, so it never moves items in the player's inventory.
    event.setCancelled(true);
  }

  public ItemLootUI(LootContainer parent, ItemLootable itemLootable) {
    this.parent = parent;
    this.itemLootable = itemLootable;
  }
}
