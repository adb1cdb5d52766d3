// Stand-in for the Bukkit API (org.bukkit.event.block.BlockExpEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockExpEvent extends BlockEvent {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  private int exp;

  public BlockExpEvent(Block block, int exp) {
    super(block);
    this.exp = exp;
  }

  public int getExpToDrop() {
    return this.exp;
  }

  public void setExpToDrop(int exp) {
    this.exp = exp;
  }
}
