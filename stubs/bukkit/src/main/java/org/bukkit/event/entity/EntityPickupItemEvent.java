// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityPickupItemEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityPickupItemEvent extends EntityEvent implements Cancellable {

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

  private final Item item;

  /**
   * This stub takes no remaining count and has no getRemaining, unlike Bukkit's constructor and
   * event.
   */
  public EntityPickupItemEvent(LivingEntity entity, Item item) {
    super(entity);
    this.item = item;
  }

  @Override
  public LivingEntity getEntity() {
    return (LivingEntity) this.entity;
  }

  public Item getItem() {
    return this.item;
  }
}
