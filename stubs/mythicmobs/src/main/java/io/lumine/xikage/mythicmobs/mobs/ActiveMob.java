// Stand-in for MythicMobs 4 (io.lumine.xikage.mythicmobs.mobs.ActiveMob): a spawned entity and its mythic type.
package io.lumine.xikage.mythicmobs.mobs;

import org.bukkit.entity.Entity;

public class ActiveMob {

  private final Entity entity;
  private final MythicMob type;

  public ActiveMob(final Entity entity, final MythicMob type) {
    this.entity = entity;
    this.type = type;
  }

  public Entity getEntity() {
    return this.entity;
  }

  public MythicMob getType() {
    return this.type;
  }

}
