/*
 * Gives other code one shared entry point to the drop system. The first get() builds the instance
 * by copying the block, entity, consistency and drop-library managers from the running
 * DropManagerCore, and later calls reuse it. Each drop overload picks a drop container by
 * material, entity or entity type and has it drop at a location for a player.
 */
package com.mibeto.advanceddropmanager.api;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.manager.BlockManager;
import com.mibeto.advanceddropmanager.manager.ConsistencyManager;
import com.mibeto.advanceddropmanager.manager.DropLibManager;
import com.mibeto.advanceddropmanager.manager.EntityManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class DropManagerAPI {

  private static DropManagerAPI instance;

  private final BlockManager blockManager;
  private final EntityManager entityManager;
  private final ConsistencyManager consistencyManager;
  private final DropLibManager dropLibrary;

  /**
   * Manager references are read once here, so get() must first be called after DropManagerCore has
   * its managers set up. Replacing a manager in the core later is not seen through this instance.
   */
  protected DropManagerAPI() {
    DropManagerCore plugin = DropManagerCore.getInstance();
    this.blockManager = plugin.getBlockManager();
    this.entityManager = plugin.getEntityManager();
    this.consistencyManager = plugin.getConsistencyManager();
    this.dropLibrary = plugin.getDropLibrary();
  }

  public static DropManagerAPI get() {
    if (instance == null) {
      instance = new DropManagerAPI();
    }
    return instance;
  }

  /**
   * protectDrop is passed straight to the container's drop, and the two entity overloads below
   * follow the same pattern.
   */
  public void drop(Player player, Location where, boolean protectDrop, Material material) {
    blockManager.getContainerOf(material).drop(where, player, protectDrop);
  }

  public void drop(Player player, Location where, boolean protectDrop, Entity entity) {
    entityManager.getContainerOf(entity).drop(where, player, protectDrop);
  }

  public void drop(Player player, Location where, boolean protectDrop, EntityType entity) {
    entityManager.getContainerOf(entity).drop(where, player, protectDrop);
  }

  // returns true if the block was placed by a player
  public boolean isPlayerPlaced(BlockState state) {
    return consistencyManager.isPlayerPlaced(state);
  }

  public BlockManager getBlockManager() {
    return blockManager;
  }

  public EntityManager getEntityManager() {
    return entityManager;
  }

  public ConsistencyManager getConsistencyManager() {
    return consistencyManager;
  }

  public DropLibManager getDropLibrary() {
    return dropLibrary;
  }
}
