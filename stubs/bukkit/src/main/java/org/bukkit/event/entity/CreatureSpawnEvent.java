// Stand-in for the Bukkit API (org.bukkit.event.entity.CreatureSpawnEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Extends EntityEvent directly, while Bukkit's class extends EntitySpawnEvent.
 */
public class CreatureSpawnEvent extends EntityEvent implements Cancellable {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
  private boolean cancelled;

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancelled = cancel;
  }

  private final SpawnReason spawnReason;

  public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
    super(spawnee);
    this.spawnReason = spawnReason;
  }

  @Override
  public LivingEntity getEntity() {
    return (LivingEntity) this.entity;
  }

  public SpawnReason getSpawnReason() {
    return this.spawnReason;
  }

  /**
   * Fewer reasons than Bukkit's, which also has RAID and PATROL.
   */
  public enum SpawnReason {
    NATURAL, JOCKEY, SPAWNER, EGG, SPAWNER_EGG, LIGHTNING, BUILD_SNOWMAN, BUILD_IRONGOLEM, BUILD_WITHER,
    VILLAGE_DEFENSE, VILLAGE_INVASION, BREEDING, SLIME_SPLIT, REINFORCEMENTS, NETHER_PORTAL, DISPENSE_EGG,
    INFECTION, CURED, OCELOT_BABY, SILVERFISH_BLOCK, MOUNT, TRAP, ENDER_PEARL, SHOULDER_ENTITY, DROWNED, SHEARED,
    CUSTOM, DEFAULT
  }
}
