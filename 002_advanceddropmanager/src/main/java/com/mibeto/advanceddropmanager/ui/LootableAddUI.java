/*
 * Lets a player pick what kind of loot to add under a parent container, either by clicking one
 * icon per supported loot type or by clicking an item in their own inventory. Either path builds a
 * new Lootable and hands it to the consumer given at construction. The UI never stores or opens
 * anything itself, so the consumer decides what happens next.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.abstraction.LootType;
import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The Lombok constructor takes the final fields in declaration order: the parent ID first, then
 * the consumer.
 */
@RequiredArgsConstructor
public class LootableAddUI extends AbstractGUIInventory {

  /**
   * Only passed to LootType.supply, so each newly created lootable is tied to this parent.
   */
  private final UUID parentID;
  private final Consumer<Lootable> lootableConsumer;

  @Override
  protected Inventory createInventory(Player holder) {
    // A dropper has 3x3 = 9 slots, so at most nine supported loot types fit as icons.
    return Bukkit.createInventory(null, InventoryType.DROPPER, Translations.translate("Choose what to add"));
  }

  @Override
  protected void init(Player player) {
    // Adds one icon per supported LootType, in the enum's declaration order.
    for (LootType type : LootType.values()) {
      // Unsupported types get no icon, so the icons shift left and no gaps are left.
      if (!type.isSupported()) continue;
      this.addGUIItem(createLootAddIcon(type));
    }
  }

  private GUIItem createLootAddIcon(LootType type) {
    return GUIItem.builder().iconCreator(p -> {
      // This is the default lore, a blank spacer line followed by the hint.
      List<String> lore = List.of("", Translations.translate("§7Click to select"));
      // ITEM gets a longer hint because it can also be added through handleSecondaryInventoryClick
      // below.
      if(type == LootType.ITEM) {
        lore = List.of("", Translations.translate("§7Click to select or click"), Translations.translate("§7on an item within your"), Translations.translate("§7inventory to add it."));
      }
      return new ItemBuilder(type.getBaseIcon())
          .name(type.getName())
          .lore(lore)
          .build();
    }).eventConsumer(event -> {
      UtilPlayer.playUIClick(event.getWhoClicked());
      // Each click supplies a fresh lootable, so clicking twice hands the consumer two separate
      // objects.
      this.lootableConsumer.accept(type.supply(this.parentID));
    }).build();
  }

  // Clicking an item in the player's own inventory adds it as item loot.
  @Override
  protected void handleSecondaryInventoryClick(InventoryClickEvent event) {
    ItemStack clicked = event.getCurrentItem();
    // The click is cancelled before the empty-slot check, so the item never leaves the player's
    // inventory, even when nothing is added.
    event.setCancelled(true);
    if (clicked == null || clicked.getType().isAir()) {
      return;
    }
    // The clicked stack is wrapped directly as item loot with no LootType lookup.
    this.lootableConsumer.accept(new ItemLootable(clicked));
  }

}
