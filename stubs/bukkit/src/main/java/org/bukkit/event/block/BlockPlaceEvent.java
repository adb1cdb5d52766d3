// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPlaceEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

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

  private final BlockState replacedBlockState;
  private final Block placedAgainst;
  private final ItemStack itemInHand;
  private final Player player;
  private boolean canBuild;

  public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Block placedAgainst, ItemStack itemInHand,
      Player player, boolean canBuild) {
    super(placedBlock);
    this.replacedBlockState = replacedBlockState;
    this.placedAgainst = placedAgainst;
    this.itemInHand = itemInHand;
    this.player = player;
    this.canBuild = canBuild;
  }

  public Player getPlayer() {
    return this.player;
  }

  public Block getBlockPlaced() {
    return getBlock();
  }

  public BlockState getBlockReplacedState() {
    return this.replacedBlockState;
  }

  public Block getBlockAgainst() {
    return this.placedAgainst;
  }

  public ItemStack getItemInHand() {
    return this.itemInHand;
  }

  public boolean canBuild() {
    return this.canBuild;
  }

  public void setBuild(boolean canBuild) {
    this.canBuild = canBuild;
  }
}
