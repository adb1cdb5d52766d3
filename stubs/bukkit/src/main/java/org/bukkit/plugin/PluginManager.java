// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): loaded plugins, listeners and event dispatch.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

  private final Map<String, Plugin> plugins = new LinkedHashMap<>();

  /**
   * Adds a loaded plugin (the server's loader calls this in load order).
   */
  public void addPlugin(Plugin plugin) {
    this.plugins.put(plugin.getName(), plugin);
  }

  public Plugin getPlugin(String name) {
    return this.plugins.get(name);
  }

  public Plugin[] getPlugins() {
    return this.plugins.values().toArray(new Plugin[0]);
  }

  public boolean isPluginEnabled(String name) {
    return isPluginEnabled(getPlugin(name));
  }

  public boolean isPluginEnabled(Plugin plugin) {
    return plugin != null && plugin.isEnabled();
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    if (!plugin.isEnabled()) {
      // Bukkit throws IllegalPluginAccessException here rather than IllegalStateException.
      throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
    }
    Set<Method> methods = new HashSet<>(List.of(listener.getClass().getMethods()));
    methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
    for (Method method : methods) {
      EventHandler handler = method.getAnnotation(EventHandler.class);
      if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
          || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
        continue;
      }
      handlerListOf(method.getParameterTypes()[0]).register(
          new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
    }
  }

  private static HandlerList handlerListOf(Class<?> eventClass) {
    for (Class<?> type = eventClass; type != null && Event.class.isAssignableFrom(type); type = type.getSuperclass()) {
      try {
        Method method = type.getDeclaredMethod("getHandlerList");
        method.setAccessible(true);
        return (HandlerList) method.invoke(null);
      } catch (NoSuchMethodException e) {
        // look in the superclass
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException("No static getHandlerList method for " + eventClass.getName());
  }

  /**
   * Calls every registered handler by priority; a failing handler is logged and the rest still run.
   */
  public void callEvent(Event event) {
    // No thread check here; Bukkit throws IllegalStateException when an asynchronous event is
    // called from the main thread or a synchronous one from another thread.
    for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
      if (!registration.getPlugin().isEnabled()) {
        continue;
      }
      try {
        registration.callEvent(event);
      } catch (Throwable e) {
        ((CraftServer) Bukkit.getServer()).print("[SEVERE] Could not pass event " + event.getEventName() + " to "
            + registration.getPlugin().getName() + ": " + e.getCause());
        (e.getCause() != null ? e.getCause() : e).printStackTrace();
      }
    }
  }

  /**
   * Whether plugin.yml permission defaults (or parents a player holds) grant the permission.
   */
  public boolean grantedByDefault(String name, Player player) {
    return grantedByDefault(name, player, 0);
  }

  private boolean grantedByDefault(String name, Player player, int depth) {
    if (depth > 8) {
      return false;
    }
    for (Plugin plugin : this.plugins.values()) {
      for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getPermissionSection().entrySet()) {
        Map<String, Object> props = entry.getValue();
        if (entry.getKey().equals(name)) {
          String def = String.valueOf(props.getOrDefault("default", "op")).toLowerCase();
          if (def.equals("true") || (def.equals("op") && player.isOp()) || (def.equals("not op") && !player.isOp())) {
            return true;
          }
        }
        if (props.get("children") instanceof Map<?, ?> children && Boolean.TRUE.equals(children.get(name))
            && (player.getGrantedPermissions().contains(entry.getKey())
            || grantedByDefault(entry.getKey(), player, depth + 1))) {
          return true;
        }
      }
    }
    return false;
  }

  public List<Plugin> getPluginList() {
    return new ArrayList<>(this.plugins.values());
  }
}
