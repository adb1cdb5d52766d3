/*
 * Maps entity types to mob drop containers and applies them when an entity dies. When a player
 * killed the entity, the creative and world filters are checked on that player. Mythic mobs are
 * then handed to MythicMobManager, and any other entity drops from its type's container at its
 * location. When no player killed it, only the vanilla drops and experience are cleared, and only
 * if the container disables them. Dead players are ignored in both cases. Containers are created
 * on first lookup, and copyContainer shares one container between two types.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityManager {

  private final Map<EntityType, DropContainer> entityDrops;
  private final boolean allowCreative;
  private final Set<String> enabledWorlds;
  private final DropManagerCore plugin;
  private final boolean protectDrops;

  public EntityManager(final DropManagerCore plugin) {
    this.plugin = plugin;
    entityDrops = Maps.newHashMap();
    final FileConfiguration config = plugin.getFileManager().getConfig();
    allowCreative = config.getBoolean("AllowCreative");
    enabledWorlds = Sets.newHashSet(config.getStringList("Worlds"));
    protectDrops = config.getBoolean("ProtectDrops");
  }

  public void remove(final EntityType type){
  	entityDrops.remove(type);
  }
  
  public void copyContainer(final EntityType from, final EntityType to) {
		entityDrops.put(to, getContainerOf(from));
	}
  
  public void handleEntityDeath(final EntityDeathEvent event) {
    // getKiller gives the killing player or null; the null case chooses the first branch below.
    final Player player = event.getEntity().getKiller();
    final LivingEntity entity = event.getEntity();

    // There is no player here, so the creative check is skipped and the world test uses the dead
    // entity's own world.
    if (player == null) {
      if (event.getEntityType().equals(EntityType.PLAYER)) {
        return;
      }

      if (!enabledWorlds.contains("*")) {
        if (!enabledWorlds.contains(entity.getWorld().getName())) {
          return;
        }
      }

      if (!entityDrops.containsKey(entity.getType())) {
        return;
      }

      final DropContainer entityContainer = entityDrops.get(entity.getType());

      // No custom items drop without a player killer; only the vanilla loot and experience are
      // removed.
      if (entityContainer.isDisableVanillaDrops()) {
        event.setDroppedExp(0);
        event.getDrops().clear();
      }
    } else {
      if (event.getEntityType().equals(EntityType.PLAYER)) {
        return;
      }

      if (!allowCreative && player.getGameMode().equals(GameMode.CREATIVE)) {
        return;
      }

      // In this branch the killer's world decides, not the world where the entity died.
      if (!enabledWorlds.contains("*")) {
        if (!enabledWorlds.contains(player.getWorld().getName())) {
          return;
        }
      }

      // A null manager is treated as having no mythic support, and every entity then falls through
      // to the type map.
      final MythicMobManager mythicManager = plugin.getMythicMobManager();

      // Mythic mobs return before the type map is read, so their vanilla drops are not cleared
      // here, whatever the type's container says.
      if (mythicManager != null && mythicManager.isMythic(entity)) {
        mythicManager.handleMythicDeath(player, entity);
        return;
      }

      if (!entityDrops.containsKey(entity.getType())) {
        return;
      }

      final DropContainer entityContainer = entityDrops.get(entity.getType());
      // Custom drops are spawned at the entity's location with the killer as the player. The
      // vanilla loot is then cleared only when the container disables it.
      entityContainer.dropIfConitionsMet(entity.getLocation(), player, protectDrops);
      if (entityContainer.isDisableVanillaDrops()) {
        event.setDroppedExp(0);
        event.getDrops().clear();
      }
    }
  }

  /**
   * Creates an empty MOB container on first lookup, with a title made of the type name, " - " and
   * the language text for Drops.
   */
  public DropContainer getContainerOf(final EntityType entityType) {
    if (!entityDrops.containsKey(entityType)) {
      entityDrops.put(entityType, new DropContainer(null, entityType.toString() + " - " + plugin.getLanguage("Drops"), ContainerType.MOB));
    }
    return entityDrops.get(entityType);
  }

  /**
   * Mythic mobs get their container from MythicMobManager, which is checked first. Any other
   * entity gets its type's container, created if absent, the same way as the EntityType overload.
   */
  public DropContainer getContainerOf(final Entity entity) {
    final EntityType entityType = entity.getType();
    final MythicMobManager mythicManager = plugin.getMythicMobManager();
    if (mythicManager != null && mythicManager.isMythic(entity)) {
      return mythicManager.getContainerOf(entity);
    }

    if (!entityDrops.containsKey(entityType)) {
      entityDrops.put(entityType, new DropContainer(null, entityType.toString() + " - " + plugin.getLanguage("Drops"), ContainerType.MOB));
    }
    return entityDrops.get(entityType);
  }

  /**
   * Returns the live map, not a copy.
   */
  public Map<EntityType, DropContainer> getEntityDrops() {
    return entityDrops;
  }
}
