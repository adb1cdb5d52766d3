// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): health, attributes and the killer.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity extends Entity {

  private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
  private double health = 20;
  private Player killer;

  public LivingEntity(Location location, EntityType type) {
    super(location, type);
  }

  protected LivingEntity(Location location, EntityType type, UUID uniqueId) {
    super(location, type, uniqueId);
  }

  public double getHealth() {
    return this.health;
  }

  public void setHealth(double health) {
    if (health < 0 || health > getMaxHealth()) {
      throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + " but was " + health);
    }
    this.health = health;
  }

  public double getMaxHealth() {
    return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
  }

  public AttributeInstance getAttribute(Attribute attribute) {
    // This stub creates an instance for any attribute on first request, so it never gives null,
    // unlike Bukkit, which returns null for an attribute the entity lacks.
    return this.attributes.computeIfAbsent(attribute, AttributeInstance::new);
  }

  public Player getKiller() {
    return this.killer;
  }

  public void setKiller(Player killer) {
    this.killer = killer;
  }
}
