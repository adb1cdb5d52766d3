// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
  /**
   * Cancelling only sets this flag; in Bukkit it sets both the clicked-block and item-in-hand
   * results to deny.
   */
  private boolean cancelled;

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancelled = cancel;
  }

  private final Action action;
  private final Block clickedBlock;

  public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
    super(who);
    this.action = action;
    this.clickedBlock = clickedBlock;
  }

  public Action getAction() {
    return this.action;
  }

  public Block getClickedBlock() {
    return this.clickedBlock;
  }
}
