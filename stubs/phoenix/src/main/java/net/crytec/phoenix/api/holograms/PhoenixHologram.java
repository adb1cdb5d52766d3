// Stand-in for PhoenixAPI's holograms (net.crytec.phoenix.api.holograms.PhoenixHologram): only the members this project calls.
package net.crytec.phoenix.api.holograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Floating text lines at a location. There is no client to draw them: whenever the text changes, the lines
 * are logged as {@code [hologram] <world> <x> <y> <z>: <line 1> | <line 2> ...}. Its viewers are the
 * players in its world that pass the player filter and it was not hidden from.
 */
public class PhoenixHologram {

  private final Plugin plugin;
  private final Location location;
  private final List<PhoenixHologramTextLine> lines = new ArrayList<>();
  private final Set<UUID> hiddenFrom = new HashSet<>();
  private Predicate<Player> playerFilter = player -> true;
  private boolean deleted;

  PhoenixHologram(final Plugin plugin, final Location location) {
    this.plugin = plugin;
    this.location = location;
  }

  public PhoenixHologramTextLine appendTextLine(final String text) {
    final PhoenixHologramTextLine line = new PhoenixHologramTextLine(this, text);
    this.lines.add(line);
    this.show();
    return line;
  }

  public PhoenixHologramTextLine getHologramLine(final int index) {
    return this.lines.get(index);
  }

  public int getSize() {
    return this.lines.size();
  }

  public void setPlayerFilter(final Predicate<Player> playerFilter) {
    this.playerFilter = playerFilter;
  }

  public Collection<Player> getViewers() {
    if (this.deleted) {
      return new ArrayList<>();
    }
    return this.location.getWorld().getPlayers().stream()
        .filter(player -> this.playerFilter.test(player) && !this.hiddenFrom.contains(player.getUniqueId()))
        .collect(Collectors.toList());
  }

  public void hideFrom(final Player player) {
    this.hiddenFrom.add(player.getUniqueId());
  }

  /** Removes the hologram from the world; later changes show nothing. */
  public void delete() {
    if (!this.deleted) {
      this.deleted = true;
      this.plugin.getLogger().info("[hologram] " + this.where() + ": removed");
    }
  }

  void show() {
    if (!this.deleted) {
      this.plugin.getLogger().info("[hologram] " + this.where() + ": "
          + this.lines.stream().map(PhoenixHologramTextLine::getText).collect(Collectors.joining(" | ")));
    }
  }

  private String where() {
    return this.location.getWorld().getName() + " " + this.location.getX() + " " + this.location.getY() + " "
        + this.location.getZ();
  }
}
