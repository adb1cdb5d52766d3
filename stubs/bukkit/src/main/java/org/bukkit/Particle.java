// Stand-in for the Bukkit API (org.bukkit.Particle): the particles this project shows.
package org.bukkit;

public enum Particle {
  CAMPFIRE_COSY_SMOKE
}
