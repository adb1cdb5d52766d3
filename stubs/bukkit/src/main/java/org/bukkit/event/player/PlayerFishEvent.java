// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerFishEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {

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
  private final FishHook hookEntity;
  private final State state;
  private int exp;

  public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
    super(player);
    this.entity = entity;
    this.hookEntity = hookEntity;
    this.state = state;
  }

  public Entity getCaught() {
    return this.entity;
  }

  public FishHook getHook() {
    return this.hookEntity;
  }

  public State getState() {
    return this.state;
  }

  public int getExpToDrop() {
    return this.exp;
  }

  public void setExpToDrop(int amount) {
    this.exp = amount;
  }

  public enum State {
    FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE
  }
}
