/*
 * Builds a nine-slot dispenser screen for editing one ItemDrop: the drop's item sits in the centre
 * slot 4, a back button in slot 7, and filler everywhere else. Each open screen is recorded
 * against its drop. Clicks on the screen are cancelled except in slot 4. When the screen closes, a
 * task one tick later writes the centre item back into the drop, or removes the drop if the slot
 * is empty. It then reopens the parent container's editor.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;
import com.google.common.collect.Maps;

import java.util.Map;

import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIManager {

  /**
   * Set by the constructor, so get returns null before any manager exists and the last one built
   * after that.
   */
  private static GUIManager instance;

  public static GUIManager get() {
    return instance;
  }

  private final DropManagerCore plugin;
  /**
   * Keyed by the Inventory object itself. Entries exist from openDropGui until the close task
   * removes them.
   */
  private final Map<Inventory, ItemDrop> openItemDropInventories;

  public GUIManager(final DropManagerCore plugin) {
    instance = this;
    this.plugin = plugin;
    openItemDropInventories = Maps.newHashMap();
  }

  private final ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("").build();

  private final ItemStack back() {
    return new ItemBuilder(Material.BARRIER).name(plugin.getLanguage("InterfaceBack")).build();
  }

  public void openDropGui(final Player player, final ItemDrop drop) {
    if (drop == null) {
      return;
    }

    // A dispenser inventory has nine slots, numbered 0 to 8 row by row, so slot 4 is the centre
    // and slot 7 the bottom middle.
    final Inventory inv = Bukkit.createInventory(player, InventoryType.DISPENSER, plugin.getLanguage("EditDrop"));

    for (int slot = 0; slot < 9; slot++) {
      if (slot == 7) {
        inv.setItem(slot, back());
      } else if (slot == 4) {
        inv.setItem(slot, drop.getItem());
      } else {
        inv.setItem(slot, filler);
      }
    }

    if (inv == null) {
      return;
    }

    openItemDropInventories.put(inv, drop);
    player.openInventory(inv);
  }

  public void handleClose(final InventoryCloseEvent event) {
    if (!openItemDropInventories.containsKey(event.getInventory())) {
      return;
    }

    // Delayed one tick, so the parent editor opens after the closing has finished.
    Bukkit.getScheduler().runTaskLater(plugin, () -> {

      final Player player = (Player) event.getPlayer();
      final ItemDrop drop = openItemDropInventories.get(event.getInventory());
      final ItemStack middle = event.getInventory().getItem(4);
      // Taking the item out of the centre slot deletes the drop from its parent container.
      if (middle == null || middle.getType().equals(Material.AIR)) {
        drop.getParent().removeDrop(drop);
      } else {
        drop.setItem(middle);
      }
      drop.getParent().openForEdit(player);
      // Removed last, because the lookups above still need the entry.
      openItemDropInventories.remove(event.getInventory());

    }, 1L);
  }

  public void handleClick(final InventoryClickEvent event) {
    if (event.getClickedInventory() == null) {
      return;
    }
    // Only screens created by openDropGui are handled; clicks in any other inventory return here
    // untouched.
    if (!openItemDropInventories.containsKey(event.getClickedInventory())) {
      return;
    }
    final Player player = (Player) event.getWhoClicked();
    if (!event.getClickedInventory().getType().equals(InventoryType.PLAYER)) {
      // Only slot 4 can be changed, and every other slot of the screen keeps its item.
      if (event.getSlot() != 4) {
        event.setCancelled(true);
      } else {
        event.setCancelled(false);
      }
      if (event.getSlot() == 7) {
        // Closing leads to handleClose for this inventory, which saves the edit just as closing by
        // hand does.
        player.closeInventory();
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
      }
    } else {
      event.setCancelled(false);
    }
  }
}
