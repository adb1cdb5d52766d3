// Stand-in for the Bukkit API (org.bukkit.event.block.BlockDropItemEvent): the items a broken block drops.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockDropItemEvent extends BlockEvent implements Cancellable {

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
  private final BlockState blockState;
  private final List<Item> items;

  public BlockDropItemEvent(Block block, BlockState blockState, Player player, List<Item> items) {
    super(block);
    this.blockState = blockState;
    this.player = player;
    this.items = items;
  }

  public Player getPlayer() {
    return this.player;
  }

  public BlockState getBlockState() {
    return this.blockState;
  }

  public List<Item> getItems() {
    return this.items;
  }
}
