// Stand-in for the Bukkit API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
  SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
