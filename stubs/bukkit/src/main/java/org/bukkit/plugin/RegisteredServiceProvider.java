// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredServiceProvider).
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

  private final T provider;
  private final Plugin plugin;
  private final ServicePriority priority;

  /**
   * Ignores the service class; Bukkit keeps it for getService.
   */
  public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
    this.provider = provider;
    this.priority = priority;
    this.plugin = plugin;
  }

  public T getProvider() {
    return this.provider;
  }

  public Plugin getPlugin() {
    return this.plugin;
  }

  public ServicePriority getPriority() {
    return this.priority;
  }
}
