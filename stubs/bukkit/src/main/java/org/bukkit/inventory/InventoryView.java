// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): a top inventory over the player's own.
// Raw slots 0..top size-1 are the top inventory; raw slot top size + n is slot n of the player inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {

  private final Inventory top;
  private final Inventory bottom;
  private final HumanEntity player;
  private final String title;

  public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
    this.top = top;
    this.bottom = bottom;
    this.player = player;
    this.title = title;
  }

  public Inventory getTopInventory() {
    return this.top;
  }

  public HumanEntity getPlayer() {
    return this.player;
  }

  public InventoryType getType() {
    return this.top.getType();
  }

  public String getTitle() {
    return this.title;
  }

  public int countSlots() {
    return this.top.getSize() + 36;
  }

  public Inventory getInventory(int rawSlot) {
    if (rawSlot < 0 || rawSlot >= countSlots()) {
      return null;
    }
    return rawSlot < this.top.getSize() ? this.top : this.bottom;
  }

  /**
   * Only subtracts the top size; in a container view Bukkit also reorders the player part, so raw
   * top+0..26 become slots 9..35 and top+27..35 hotbar slots 0..8.
   */
  public int convertSlot(int rawSlot) {
    return rawSlot < this.top.getSize() ? rawSlot : rawSlot - this.top.getSize();
  }

  public ItemStack getItem(int rawSlot) {
    Inventory inventory = getInventory(rawSlot);
    return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
  }

  public void setItem(int rawSlot, ItemStack item) {
    Inventory inventory = getInventory(rawSlot);
    if (inventory != null) {
      inventory.setItem(convertSlot(rawSlot), item);
    }
  }

  public ItemStack getCursor() {
    return this.player.getItemOnCursor();
  }

  public void setCursor(ItemStack item) {
    this.player.setItemOnCursor(item);
  }
}
