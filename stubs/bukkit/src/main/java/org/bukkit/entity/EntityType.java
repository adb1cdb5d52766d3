// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): the types this project names plus common mobs.
package org.bukkit.entity;

public enum EntityType {
  DROPPED_ITEM(false), EXPERIENCE_ORB(false), FISHING_HOOK(false), PLAYER(true), ZOMBIE(true), SKELETON(true),
  CREEPER(true), PIGLIN(true), COW(true), PIG(true), SHEEP(true), CHICKEN(true), SPIDER(true);

  private final boolean alive;

  EntityType(boolean alive) {
    this.alive = alive;
  }

  public boolean isAlive() {
    return this.alive;
  }

  public static EntityType fromClass(Class<? extends Entity> type) {
    if (Item.class.isAssignableFrom(type)) {
      return DROPPED_ITEM;
    } else if (ExperienceOrb.class.isAssignableFrom(type)) {
      return EXPERIENCE_ORB;
    } else if (FishHook.class.isAssignableFrom(type)) {
      return FISHING_HOOK;
    } else if (Piglin.class.isAssignableFrom(type)) {
      return PIGLIN;
    }
    // Any other class throws here, although a real server can spawn many more entity kinds.
    throw new IllegalArgumentException("Cannot spawn an entity for " + type.getName());
  }
}
