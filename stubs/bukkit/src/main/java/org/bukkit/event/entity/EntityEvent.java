// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {

  protected Entity entity;

  public EntityEvent(Entity entity) {
    this.entity = entity;
  }

  public Entity getEntity() {
    return this.entity;
  }

  public EntityType getEntityType() {
    return this.entity.getType();
  }
}
