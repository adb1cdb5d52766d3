// Stand-in for PhoenixAPI's hologram manager: only the members this project calls.
package net.crytec.phoenix.api.holograms;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class PhoenixHologramManager {

  private final Plugin plugin;

  public PhoenixHologramManager(final Plugin plugin) {
    this.plugin = plugin;
  }

  public PhoenixHologram createHologram(final Location location) {
    return new PhoenixHologram(this.plugin, location.clone());
  }
}
