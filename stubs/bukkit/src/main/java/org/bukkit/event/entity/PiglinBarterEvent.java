// Stand-in for the Bukkit API (org.bukkit.event.entity.PiglinBarterEvent).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Piglin;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PiglinBarterEvent extends EntityEvent implements Cancellable {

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

  private final List<ItemStack> outcome;

  /**
   * This stub takes no input item, unlike Bukkit, whose constructor and getInput carry the
   * bartered item.
   */
  public PiglinBarterEvent(Piglin what, List<ItemStack> outcome) {
    super(what);
    this.outcome = outcome;
  }

  @Override
  public Piglin getEntity() {
    return (Piglin) this.entity;
  }

  public List<ItemStack> getOutcome() {
    return this.outcome;
  }
}
