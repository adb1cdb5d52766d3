// Stand-in for the Bukkit API (org.bukkit.entity.FishHook): the bobber and what it has hooked.
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Entity {

  private Entity hooked;

  public FishHook(Location location) {
    super(location, EntityType.FISHING_HOOK);
  }

  public void setHookedEntity(Entity entity) {
    this.hooked = entity;
  }
}
