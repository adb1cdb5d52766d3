// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPlaceEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {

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

  private final Player player;

  /**
   * Only the block and player are kept, unlike Bukkit's constructor, which also takes the replaced
   * state, the block placed against, the item in hand and a build flag.
   */
  public BlockPlaceEvent(Block placedBlock, Player player) {
    super(placedBlock);
    this.player = player;
  }

  public Player getPlayer() {
    return this.player;
  }
}
