// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerQuitEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  private String quitMessage;

  public PlayerQuitEvent(Player who, String quitMessage) {
    super(who);
    this.quitMessage = quitMessage;
  }

  public String getQuitMessage() {
    return this.quitMessage;
  }

  public void setQuitMessage(String quitMessage) {
    this.quitMessage = quitMessage;
  }
}
