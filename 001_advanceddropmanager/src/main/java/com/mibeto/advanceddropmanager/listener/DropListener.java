/*
 * Passes fishing, block break, block drop and entity death events on to the fish, block and entity
 * managers, which it takes from the plugin at construction. It also guards pickup of tagged items.
 * The fish, break and drop handlers skip events that another handler has already cancelled, while
 * deaths are passed on unchecked. Pickup protection runs only when ProtectDrops was true at
 * construction.
 */
package com.mibeto.advanceddropmanager.listener;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.manager.BlockManager;
import com.mibeto.advanceddropmanager.manager.EntityManager;
import com.mibeto.advanceddropmanager.manager.FishManager;

import java.util.Optional;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerFishEvent;

public class DropListener implements Listener {

  private final BlockManager blockManager;
  private final FishManager fishManager;
  private final EntityManager entityManager;
  /**
   * Read once from the config, so a later change to the config has no effect on this listener.
   */
  private final boolean protectDrops;

  public DropListener(final DropManagerCore plugin) {
    this.blockManager = plugin.getBlockManager();
    this.entityManager = plugin.getEntityManager();
    this.fishManager = plugin.getFishManager();
    protectDrops = plugin.getFileManager().getConfig().getBoolean("ProtectDrops");
  }

  @EventHandler
  public void onFish(final PlayerFishEvent event) {
    if (event.isCancelled()) {
      return;
    }

    fishManager.handleFishEvent(event);
  }

  @EventHandler
  public void onBlockBreak(final BlockBreakEvent event) {
    if (event.isCancelled()) {
      return;
    }

    blockManager.handleBlockBreak(event);
  }

  @EventHandler
  public void onBlockDrop(final BlockDropItemEvent event) {
    if (event.isCancelled()) {
      return;
    }

    blockManager.handleBlockDrop(event);
  }

  @EventHandler
  public void onEntityDeath(final EntityDeathEvent event) {
    entityManager.handleEntityDeath(event);
  }

  @EventHandler
  public void onItemPickup(final EntityPickupItemEvent event) {
    if(!protectDrops) {
      return;
    }
    
    final Item item = event.getItem();

    // Items without any scoreboard tag are never blocked.
    if (item.getScoreboardTags().isEmpty()) {
      return;
    }

    // For entities that are not players, only the PREVENT_MOB_PICKUP tag matters, and the protect
    // tag is not checked.
    if (!(event.getEntity() instanceof Player)) {
      if (item.getScoreboardTags().contains("PREVENT_MOB_PICKUP")) {
        event.setCancelled(true);
      }
      return;
    }

    final Optional<String> optTag = item.getScoreboardTags().stream().filter(s -> s.startsWith("protect.")).findAny();

    if (!optTag.isPresent()) {
      return;
    }

    // substring(8) strips the eight-character prefix protect. and leaves the owner's UUID text.
    // Pickup is cancelled for every player whose UUID string differs and allowed for the owner. If
    // an item carries several protect tags, findAny picks one of them.
    event.setCancelled(!optTag.get().substring(8).equals(((Player) event.getEntity()).getUniqueId().toString()));
  }

}
