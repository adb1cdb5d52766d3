/*
 * Keeps one drop container for each MythicMobs internal type name, and rolls that container's
 * drops when a player kills a mob of that type. getContainerOf creates containers on demand and
 * stores them in entityDrops, which getEntityDrops hands out as the live map. handleMythicDeath
 * only reads that map and never adds entries. The drop-protection flag is read once from the main
 * config when the manager is built.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class MythicMobManager {

  private final MythicMobs mythicMobs;
  private final BukkitAPIHelper apiHelper;
  private final Map<String, DropContainer> entityDrops;
  private final DropManagerCore plugin;
  /**
   * Read once from ProtectDrops in the constructor and passed to every drop roll, so later config
   * edits do not reach it.
   */
  private final boolean protectDrops;

  public MythicMobManager(final DropManagerCore plugin) {
    this.plugin = plugin;
    this.mythicMobs = MythicMobs.inst();
    this.apiHelper = new BukkitAPIHelper();
    this.entityDrops = Maps.newHashMap();
    final FileConfiguration config = plugin.getFileManager().getConfig();
    this.protectDrops = config.getBoolean("ProtectDrops");
  }

  /**
   * Stores the same container object under toType, so both types then share one container and an
   * edit through either shows in both. If fromType has no container yet, one is created for it
   * first.
   */
  public void copyContainer(final String fromType, final String toType) {
    this.entityDrops.put(toType, this.getContainerOf(fromType));
  }

  /**
   * Creates an empty MYTHIC container on first request, named as the type plus " - " plus the
   * Drops language entry. Later calls return that same instance.
   */
  public DropContainer getContainerOf(final String mythicType) {
    if (!this.entityDrops.containsKey(mythicType)) {
      this.entityDrops.put(mythicType, new DropContainer(null, mythicType + " - " + this.plugin.getLanguage("Drops"), ContainerType.MYTHIC));
    }
    return this.entityDrops.get(mythicType);
  }

  public DropContainer getContainerOf(final Entity entity) {
    if (!this.apiHelper.isMythicMob(entity)) {
      return null;
    }
    return this.getContainerOf(this.apiHelper.getMythicMobInstance(entity).getType().getInternalName());
  }

  public boolean isMythic(final Entity entity) {
    return this.apiHelper.isMythicMob(entity);
  }

  public boolean isMythicType(final String type) {
    return this.apiHelper.getMythicMob(type) != null;
  }

  /**
   * Expects a mythic entity, since no isMythicMob check happens here. Types without a container
   * drop nothing.
   */
  public void handleMythicDeath(final Player player, final LivingEntity entity) {
    final MythicMob mythicType = this.apiHelper.getMythicMobInstance(entity).getType();

    if (!this.entityDrops.containsKey(mythicType.getInternalName())) {
      return;
    }

    final DropContainer entityContainer = this.entityDrops.get(mythicType.getInternalName());
    entityContainer.dropIfConitionsMet(entity.getLocation(), player, this.protectDrops);
  }

  /**
   * Collecting into a set removes duplicate names before the immutable copy, so the list order
   * follows the set's iteration order.
   */
  public ImmutableList<String> getMythicMobCompletion() {
    return ImmutableList.copyOf(this.mythicMobs.getMobManager().getMobTypes().stream()
      .map(type -> type.getInternalName()).collect(Collectors.toSet()));
  }

  public Map<String, DropContainer> getEntityDrops() {
    return this.entityDrops;
  }

}
