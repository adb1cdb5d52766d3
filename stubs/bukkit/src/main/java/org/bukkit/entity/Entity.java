// Stand-in for the Bukkit API (org.bukkit.entity.Entity): an entity of the in-memory world with an int id.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.metadata.MetadataMap;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Entity {

  private final int id;
  private final EntityType type;
  private final UUID uniqueId;
  protected Location location;
  private final Set<String> scoreboardTags = new HashSet<>();
  private final MetadataMap metadata = new MetadataMap();
  private Vector velocity = new Vector();
  private boolean removed;

  public Entity(Location location, EntityType type) {
    this(location, type, UUID.randomUUID());
  }

  protected Entity(Location location, EntityType type, UUID uniqueId) {
    this.location = location.clone();
    this.type = type;
    this.uniqueId = uniqueId;
    this.id = ((CraftServer) location.getWorld().getServer()).nextEntityId();
  }

  public int getEntityId() {
    return this.id;
  }

  public EntityType getType() {
    return this.type;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public Location getLocation() {
    return this.location.clone();
  }

  public World getWorld() {
    return this.location.getWorld();
  }

  /**
   * Always moves the entity and returns true here, while CraftBukkit returns false and does not
   * move an entity that is dead or carries passengers.
   */
  public boolean teleport(Location target) {
    this.location = target.clone();
    return true;
  }

  public Vector getVelocity() {
    return this.velocity.clone();
  }

  public void setVelocity(Vector velocity) {
    this.velocity = velocity.clone();
  }

  public Set<String> getScoreboardTags() {
    return this.scoreboardTags;
  }

  /**
   * Gives the enum constant, such as ZOMBIE, whereas CraftBukkit gives the entity's custom name if
   * set, else its display name.
   */
  public String getName() {
    return this.type.name();
  }

  public void remove() {
    this.removed = true;
    getWorld().removeEntity(this);
  }

  public boolean isValid() {
    return !this.removed;
  }

  public void setMetadata(String key, MetadataValue value) {
    this.metadata.set(key, value);
  }

  public List<MetadataValue> getMetadata(String key) {
    return this.metadata.get(key);
  }

  public void removeMetadata(String key, Plugin owner) {
    this.metadata.remove(key, owner);
  }

  @Override
  public String toString() {
    return describe();
  }

  /**
   * The console description: type, id and what the entity carries.
   */
  public String describe() {
    return this.type + " " + this.id;
  }
}
