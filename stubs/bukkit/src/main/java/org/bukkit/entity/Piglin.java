// Stand-in for the Bukkit API (org.bukkit.entity.Piglin): the bartering mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Piglin extends LivingEntity {

  public Piglin(Location location) {
    super(location, EntityType.PIGLIN);
  }
}
