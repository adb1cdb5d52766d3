// Stand-in for the SmileCore library plugin (guis.AbstractGUIInventory): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.guis;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A menu: subclasses make the inventory and place GUIItems in init. Clicks in the menu are
 * cancelled and go to the clicked item; clicks elsewhere in the view go to
 * handleSecondaryInventoryClick. GUIListener (registered by SmileCore) routes the events.
 */
public abstract class AbstractGUIInventory {

  static final Map<Inventory, AbstractGUIInventory> OPEN = new IdentityHashMap<>();

  private final Map<Integer, GUIItem> items = new HashMap<>();
  private Inventory inventory;

  protected abstract Inventory createInventory(Player forWhom);

  protected abstract void init(Player forWhom);

  /**
   * Builds the menu anew for the player and opens it.
   */
  public void openFor(Player player) {
    this.items.clear();
    this.inventory = this.createInventory(player);
    this.init(player);
    this.items.forEach((slot, item) -> this.inventory.setItem(slot, item.getIconCreator().apply(player)));
    OPEN.put(this.inventory, this);
    player.openInventory(this.inventory);
  }

  public void reopen(Player player) {
    this.openFor(player);
  }

  protected void setGUIItem(int slot, GUIItem item) {
    this.items.put(slot, item);
  }

  /**
   * Puts the item in the first slot that holds none yet; a full menu ignores it.
   */
  protected void addGUIItem(GUIItem item) {
    for (int slot = 0; slot < this.inventory.getSize(); slot++) {
      if (!this.items.containsKey(slot)) {
        this.items.put(slot, item);
        return;
      }
    }
  }

  /**
   * A click outside the menu's own slots (e.g. in the player's inventory): cancelled here;
   * subclasses add their handling.
   */
  protected void handleSecondaryInventoryClick(InventoryClickEvent event) {
    event.setCancelled(true);
  }

  void handleClick(InventoryClickEvent event) {
    int rawSlot = event.getRawSlot();
    if (rawSlot < 0 || rawSlot >= this.inventory.getSize()) {
      this.handleSecondaryInventoryClick(event);
      return;
    }
    event.setCancelled(true);
    GUIItem item = this.items.get(rawSlot);
    if (item != null && item.getEventConsumer() != null) {
      item.getEventConsumer().accept(event);
    }
  }

}
