// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): inventory, open view, cursor and game mode.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {

  private final String name;
  private final PlayerInventory inventory;
  private final InventoryView craftingView;
  private InventoryView openView;
  private ItemStack cursor;
  private GameMode gameMode = GameMode.SURVIVAL;

  protected HumanEntity(Location location, String name, UUID uniqueId) {
    super(location, EntityType.PLAYER, uniqueId);
    this.name = name;
    this.inventory = new PlayerInventory(this);
    this.craftingView = new InventoryView(new Inventory(null, InventoryType.CRAFTING, 5, "Crafting"), this.inventory,
        this, "Crafting");
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public PlayerInventory getInventory() {
    return this.inventory;
  }

  public GameMode getGameMode() {
    return this.gameMode;
  }

  public void setGameMode(GameMode mode) {
    this.gameMode = mode;
  }

  public ItemStack getItemOnCursor() {
    return this.cursor == null ? new ItemStack(org.bukkit.Material.AIR) : this.cursor;
  }

  public void setItemOnCursor(ItemStack item) {
    this.cursor = item == null || item.getType().isAir() ? null : item;
  }

  /**
   * The open view; the player's own crafting view when nothing is open.
   */
  public InventoryView getOpenInventory() {
    return this.openView == null ? this.craftingView : this.openView;
  }

  /**
   * This stub fires no open event and always returns the view, unlike Bukkit, where a cancelled
   * InventoryOpenEvent leaves the inventory unopened and returns null.
   */
  public InventoryView openInventory(Inventory top) {
    if (this.openView != null) {
      closeInventory();
    }
    InventoryView view = new InventoryView(top, this.inventory, this, top.getTitle());
    this.openView = view;
    top.addViewer(this);
    ((CraftServer) Bukkit.getServer()).printOpened(this, view);
    return view;
  }

  public void closeInventory() {
    InventoryView view = this.openView;
    if (view == null) {
      return;
    }
    Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    view.getTopInventory().removeViewer(this);
    if (this.openView == view) {
      this.openView = null;
    }
    if (this.cursor != null) {
      this.inventory.addItem(this.cursor).values().forEach(rest -> getWorld().dropItem(getLocation(), rest));
      this.cursor = null;
    }
    ((CraftServer) Bukkit.getServer()).print("[" + this.name + "] closed \"" + view.getTitle() + "\"");
  }
}
