// Stand-in for the Bukkit API (org.bukkit.Particle): the particles this project shows plus a few common ones.
package org.bukkit;

public enum Particle {
  CAMPFIRE_COSY_SMOKE, SMOKE_NORMAL, FLAME, HEART, VILLAGER_HAPPY, CLOUD, EXPLOSION_NORMAL, SPELL_WITCH
}
