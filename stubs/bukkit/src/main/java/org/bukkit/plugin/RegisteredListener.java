// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener): one @EventHandler method of a listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {

  private final Listener listener;
  private final Method method;
  private final Class<?> eventClass;
  private final EventPriority priority;
  private final Plugin plugin;
  private final boolean ignoreCancelled;

  /**
   * Takes the handler Method itself; Bukkit's constructor takes an EventExecutor that makes the
   * call.
   */
  public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin,
      boolean ignoreCancelled) {
    this.listener = listener;
    this.method = method;
    this.eventClass = method.getParameterTypes()[0];
    this.priority = priority;
    this.plugin = plugin;
    this.ignoreCancelled = ignoreCancelled;
    method.setAccessible(true);
  }

  public Plugin getPlugin() {
    return this.plugin;
  }

  public EventPriority getPriority() {
    return this.priority;
  }

  public void callEvent(Event event) throws EventException {
    if (!this.eventClass.isInstance(event)) {
      return;
    }
    if (this.ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
      return;
    }
    try {
      this.method.invoke(this.listener, event);
    } catch (InvocationTargetException e) {
      throw new EventException(e.getCause());
    } catch (IllegalAccessException e) {
      throw new EventException(e);
    }
  }
}
