// Stand-in for MythicMobs 4 (io.lumine.xikage.mythicmobs.mobs.MobManager), also serving the 5 API: the types from config.yml and the mobs spawned as them.
package io.lumine.xikage.mythicmobs.mobs;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class MobManager implements io.lumine.mythic.api.mobs.MobManager {

  private final Map<String, MythicMob> mobTypes = new LinkedHashMap<>();
  private final Map<UUID, ActiveMob> activeMobs = new HashMap<>();

  /**
   * Reads {@code <name>: {type: <ENTITY_TYPE>}} entries; the type defaults to ZOMBIE.
   */
  public MobManager(final ConfigurationSection mobs) {
    if (mobs == null) {
      return;
    }
    for (final String name : mobs.getKeys(false)) {
      final String type = mobs.getString(name + ".type", "ZOMBIE").toUpperCase(Locale.ROOT);
      this.mobTypes.put(name, new MythicMob(name, EntityType.valueOf(type)));
    }
  }

  @Override
  public Collection<MythicMob> getMobTypes() {
    return this.mobTypes.values();
  }

  public MythicMob getMythicMob(final String name) {
    return this.mobTypes.get(name);
  }

  public ActiveMob getMythicMobInstance(final Entity entity) {
    return this.activeMobs.get(entity.getUniqueId());
  }

  /**
   * Spawns an entity of the type's base entity type and remembers it; null for an unknown type.
   */
  public ActiveMob spawnMob(final String name, final Location location) {
    final MythicMob type = this.mobTypes.get(name);
    if (type == null) {
      return null;
    }
    final Entity entity = location.getWorld().spawnEntity(location, type.getEntityType());
    final ActiveMob mob = new ActiveMob(entity, type);
    this.activeMobs.put(entity.getUniqueId(), mob);
    return mob;
  }

  public ActiveMob unregisterActiveMob(final Entity entity) {
    return this.activeMobs.remove(entity.getUniqueId());
  }

}
