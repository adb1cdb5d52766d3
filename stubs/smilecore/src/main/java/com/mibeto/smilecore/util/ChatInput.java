// Stand-in for the SmileCore library plugin (util.ChatInput): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import com.mibeto.smilecore.SmileCore;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes a player's next chat line (the line is not shown in chat) and hands it to the callback on
 * the server thread, through the scheduler. SmileCore registers the listener.
 */
public class ChatInput implements Listener {

  private static final Map<Player, Consumer<String>> PENDING = Collections.synchronizedMap(new IdentityHashMap<>());

  /**
   * A later request for the same player replaces an earlier one.
   */
  public static void getInput(Player player, Consumer<String> callback) {
    PENDING.put(player, callback);
  }

  @EventHandler(priority = EventPriority.LOWEST)
  public void onChat(AsyncPlayerChatEvent event) {
    Consumer<String> callback = PENDING.remove(event.getPlayer());
    if (callback == null) {
      return;
    }
    event.setCancelled(true);
    String message = event.getMessage();
    Bukkit.getScheduler().runTask(SmileCore.getInstance(), () -> callback.accept(message));
  }

}
