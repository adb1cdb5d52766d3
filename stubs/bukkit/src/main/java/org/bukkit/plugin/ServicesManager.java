// Stand-in for the Bukkit API (org.bukkit.plugin.ServicesManager): service providers by class and priority.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicesManager {

  private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<>();

  /**
   * Fires no ServiceRegisterEvent, which Bukkit calls after adding a provider.
   */
  public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
    List<RegisteredServiceProvider<?>> list = this.providers.computeIfAbsent(service, key -> new ArrayList<>());
    list.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    list.sort(Comparator.comparing((RegisteredServiceProvider<?> entry) -> entry.getPriority()).reversed());
  }

  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    List<RegisteredServiceProvider<?>> list = this.providers.get(service);
    return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
  }

  public void unregisterAll(Plugin plugin) {
    this.providers.values().forEach(list -> list.removeIf(entry -> entry.getPlugin() == plugin));
  }
}
