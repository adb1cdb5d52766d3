// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): slots holding item stacks, with viewers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {

  protected final ItemStack[] items;
  private final InventoryType type;
  private final String title;
  private final InventoryHolder holder;
  private final List<HumanEntity> viewers = new ArrayList<>();
  private Location location;

  public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
    this.holder = holder;
    this.type = type;
    this.items = new ItemStack[size];
    this.title = title;
  }

  public int getSize() {
    return this.items.length;
  }

  /**
   * Always 64, and there is no setMaxStackSize; in Bukkit the limit can be changed.
   */
  public int getMaxStackSize() {
    return 64;
  }

  public InventoryType getType() {
    return this.type;
  }

  public InventoryHolder getHolder() {
    return this.holder;
  }

  /**
   * The title the inventory was created with (views show it).
   */
  public String getTitle() {
    return this.title;
  }

  public Location getLocation() {
    return this.location == null ? null : this.location.clone();
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  public List<HumanEntity> getViewers() {
    return new ArrayList<>(this.viewers);
  }

  public void addViewer(HumanEntity viewer) {
    this.viewers.add(viewer);
  }

  public void removeViewer(HumanEntity viewer) {
    this.viewers.remove(viewer);
  }

  public ItemStack getItem(int index) {
    ItemStack item = this.items[index];
    return item == null || item.getType().isAir() ? null : item;
  }

  /**
   * Stores a copy; getItem hands out the stored stack itself, so changes to it show in the inventory.
   */
  public void setItem(int index, ItemStack item) {
    this.items[index] = item == null || item.getType().isAir() ? null : item.clone();
  }

  public ItemStack[] getContents() {
    return Arrays.copyOf(this.items, this.items.length);
  }

  /**
   * How many leading slots addItem and first fill (all of them, except in a player inventory).
   */
  protected int storageSize() {
    return this.items.length;
  }

  /**
   * Adds the items, topping up similar stacks first; returns what did not fit by argument index.
   */
  public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
    HashMap<Integer, ItemStack> leftover = new HashMap<>();
    for (int i = 0; i < toAdd.length; i++) {
      ItemStack item = toAdd[i];
      // Null arguments are skipped here, while Bukkit rejects null elements with
      // IllegalArgumentException.
      if (item == null || item.getType().isAir()) {
        continue;
      }
      int remaining = item.getAmount();
      int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
      for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
        ItemStack present = getItem(slot);
        if (present != null && present.isSimilar(item) && present.getAmount() < max) {
          int moved = Math.min(remaining, max - present.getAmount());
          present.setAmount(present.getAmount() + moved);
          remaining -= moved;
        }
      }
      for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
        if (getItem(slot) == null) {
          ItemStack placed = item.clone();
          placed.setAmount(Math.min(remaining, max));
          setItem(slot, placed);
          remaining -= placed.getAmount();
        }
      }
      if (remaining > 0) {
        ItemStack rest = item.clone();
        rest.setAmount(remaining);
        leftover.put(i, rest);
      }
    }
    return leftover;
  }

  public boolean contains(Material material) {
    return first(material) >= 0;
  }

  /**
   * Scans every slot, including armor and off hand in a player inventory, and gives -1 for a null
   * material; Bukkit searches only the storage contents and throws IllegalArgumentException on
   * null.
   */
  public int first(Material material) {
    for (int slot = 0; slot < this.items.length; slot++) {
      if (getItem(slot) != null && this.items[slot].getType() == material) {
        return slot;
      }
    }
    return -1;
  }

  public boolean isEmpty() {
    return Arrays.stream(this.items).allMatch(item -> item == null || item.getType().isAir());
  }

  public void clear() {
    Arrays.fill(this.items, null);
  }
}
