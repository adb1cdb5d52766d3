// Stand-in for the Bukkit API (org.bukkit.event.player.AsyncPlayerChatEvent): fired on the main thread here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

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

  /**
   * The message is final here with no setMessage, unlike Bukkit, where handlers may rewrite it.
   */
  private final String message;

  public AsyncPlayerChatEvent(Player who, String message) {
    super(who);
    this.message = message;
  }

  public String getMessage() {
    return this.message;
  }
}
