// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  private final Action action;
  private final ItemStack item;
  private final Block clickedBlock;
  private final BlockFace blockFace;
  private Result useClickedBlock;
  private Result useItemInHand = Result.DEFAULT;

  public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
    super(who);
    this.action = action;
    this.item = item;
    this.clickedBlock = clickedBlock;
    this.blockFace = clickedFace;
    this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
  }

  public Action getAction() {
    return this.action;
  }

  public ItemStack getItem() {
    return this.item;
  }

  public boolean hasItem() {
    return this.item != null;
  }

  public boolean hasBlock() {
    return this.clickedBlock != null;
  }

  public Block getClickedBlock() {
    return this.clickedBlock;
  }

  public BlockFace getBlockFace() {
    return this.blockFace;
  }

  @Override
  public boolean isCancelled() {
    return this.useClickedBlock == Result.DENY;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.useClickedBlock = cancel ? Result.DENY : this.useClickedBlock == Result.DENY ? Result.DEFAULT
        : this.useClickedBlock;
    this.useItemInHand = cancel ? Result.DENY : this.useItemInHand == Result.DENY ? Result.DEFAULT : this.useItemInHand;
  }

  public Result useInteractedBlock() {
    return this.useClickedBlock;
  }

  public void setUseInteractedBlock(Result useInteractedBlock) {
    this.useClickedBlock = useInteractedBlock;
  }

  public Result useItemInHand() {
    return this.useItemInHand;
  }

  public void setUseItemInHand(Result useItemInHand) {
    this.useItemInHand = useItemInHand;
  }
}
