package com.mibeto.advanceddropmanager.util.chatInput;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Manages chat input.
 */
public class ChatInputManager implements Listener {

  private static ChatInputManager instance;

  /**
   * A Set per player, so adding the same consumer twice delivers the message to it once. The map is
   * concurrent, as chat arrives on its own thread.
   */
  private final Map<Player, Set<Consumer<String>>> playersToListenFor = Maps.newConcurrentMap();

  /**
   * Listens for chat input from a player.
   *
   * @param player the player.
   * @param inputConsumer the input consumer.
   */
  public static void addPlayer(final Player player, final Consumer<String> inputConsumer) {
    // compute runs atomically with the chat thread's remove, so no consumer is lost between them.
    instance.playersToListenFor.compute(player, (key, consumers) -> {
      final Set<Consumer<String>> set = consumers == null ? Sets.newHashSet() : consumers;
      set.add(inputConsumer);
      return set;
    });
  }

  /**
   * Sets the static instance that addPlayer reads, so this must run before any addPlayer call.
   */
  public ChatInputManager(final JavaPlugin plugin) {
    instance = this;
    Bukkit.getPluginManager().registerEvents(instance, plugin);
  }

  @EventHandler
  public void playerQuit(final PlayerQuitEvent event) {
    // Pending consumers of a player who quits never receive input.
    playersToListenFor.remove(event.getPlayer());
  }

  @EventHandler
  public void onChatInput(final AsyncPlayerChatEvent event) {
    // The player is no longer listened for before the consumers run, so a consumer may ask again.
    final Set<Consumer<String>> consumers = playersToListenFor.remove(event.getPlayer());
    if (consumers != null) {
      final String message = event.getMessage();
      // Each consumer only receives the next message.
      consumers.stream().forEach(consumer -> consumer.accept(message));
    }
  }

}
