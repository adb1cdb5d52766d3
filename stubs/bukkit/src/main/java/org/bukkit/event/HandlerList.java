// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the handlers of one event class, by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

  private static final List<HandlerList> ALL_LISTS = new ArrayList<>();

  private final List<RegisteredListener> handlers = new ArrayList<>();

  public HandlerList() {
    synchronized (ALL_LISTS) {
      ALL_LISTS.add(this);
    }
  }

  /**
   * This stub accepts the same listener twice, unlike Bukkit, which throws IllegalStateException
   * on a duplicate registration.
   */
  public synchronized void register(RegisteredListener listener) {
    this.handlers.add(listener);
    this.handlers.sort(Comparator.comparing(RegisteredListener::getPriority));
  }

  public synchronized void unregister(Plugin plugin) {
    this.handlers.removeIf(handler -> handler.getPlugin() == plugin);
  }

  public synchronized RegisteredListener[] getRegisteredListeners() {
    return this.handlers.toArray(new RegisteredListener[0]);
  }

  public static void unregisterAll(Plugin plugin) {
    synchronized (ALL_LISTS) {
      ALL_LISTS.forEach(list -> list.unregister(plugin));
    }
  }

  public static void unregisterAll() {
    synchronized (ALL_LISTS) {
      ALL_LISTS.forEach(list -> {
        synchronized (list) {
          list.handlers.clear();
        }
      });
    }
  }
}
