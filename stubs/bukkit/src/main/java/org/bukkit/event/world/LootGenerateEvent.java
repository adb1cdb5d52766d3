// Stand-in for the Bukkit API (org.bukkit.event.world.LootGenerateEvent): loot a loot table puts in a container.
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Extends Event directly; Bukkit's extends WorldEvent and also carries the world, loot table,
 * context and setLoot.
 */
public class LootGenerateEvent extends Event implements Cancellable {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
  private boolean cancelled;

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancelled = cancel;
  }

  private final Entity entity;
  private final InventoryHolder inventoryHolder;
  private final List<ItemStack> loot;

  public LootGenerateEvent(Entity entity, InventoryHolder inventoryHolder, List<ItemStack> items) {
    this.entity = entity;
    this.inventoryHolder = inventoryHolder;
    this.loot = items;
  }

  public Entity getEntity() {
    return this.entity;
  }

  public InventoryHolder getInventoryHolder() {
    return this.inventoryHolder;
  }

  public List<ItemStack> getLoot() {
    return this.loot;
  }
}
