// Stand-in for MythicMobs 5 (io.lumine.mythic.bukkit.events.MythicMobLootDropEvent): fired when a mythic mob dies.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.mobs.MythicMob;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MythicMobLootDropEvent extends Event {

  private static final HandlerList HANDLERS = new HandlerList();

  private final MythicMob mobType;
  private final LivingEntity killer;
  private final Entity entity;

  /**
   * Holds only the mob type, killer and entity, while the MythicMobs event also carries the drops.
   */
  public MythicMobLootDropEvent(final MythicMob mobType, final LivingEntity killer, final Entity entity) {
    this.mobType = mobType;
    this.killer = killer;
    this.entity = entity;
  }

  public MythicMob getMobType() {
    return this.mobType;
  }

  public LivingEntity getKiller() {
    return this.killer;
  }

  public Entity getEntity() {
    return this.entity;
  }

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

}
