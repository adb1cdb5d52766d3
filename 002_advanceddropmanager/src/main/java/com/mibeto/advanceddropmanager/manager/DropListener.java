package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.io.ADMConfig;
import com.mibeto.smilecore.playerblocktracker.PlayerBlockTracker;

import java.util.HashSet;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.world.LootGenerateEvent;

/**
 * Forwards drop-related events to DropManager. It also remembers broken player-placed blocks
 * between the break event and the block-drop event that follows it.
 */
@RequiredArgsConstructor
public class DropListener implements Listener {

  private final DropManager dropManager;
  /**
   * Holds locations of tracked blocks broken while drop prevention is enabled. Each entry lasts
   * until onBlockDrop, or the next break of an untracked block there, removes it.
   */
  private final Set<Location> blockedDrops = new HashSet<>();

  @EventHandler
  public void onEntityDrop(EntityDropItemEvent event) {
    Entity entity = event.getEntity();
    // Only living entities can have a killer. Other entities pass null.
    Player killer = entity instanceof LivingEntity living ? living.getKiller() : null;
    this.dropManager.handleEntityDrop(event.getEntity(), event.getItemDrop(), killer);
  }

  @EventHandler
  public void onGenerate(LootGenerateEvent event) {
    this.dropManager.handleLootGeneration(event);
  }

  @EventHandler(ignoreCancelled = true)
  public void onBreak(BlockBreakEvent event) {
    // The location is recorded only when the config option is on and the block is tracked; an
    // untracked block drops an entry left by a break that gave no block-drop event.
    // Experience handling runs either way.
    if (ADMConfig.getInstance().isPreventDropsForPlayerPlacedBlocks()) {
      if (PlayerBlockTracker.isTracked(event.getBlock())) {
        this.blockedDrops.add(event.getBlock().getLocation());
      } else {
        this.blockedDrops.remove(event.getBlock().getLocation());
      }
    }
    this.dropManager.handleEventForExperience(event);
  }

  @EventHandler
  public void onBlockDrop(BlockDropItemEvent event) {
    Location location = event.getBlock().getLocation();
    // remove returns true only if this location was recorded. It both consumes the entry and tells
    // handleBlockDrop to withhold custom loot.
    this.dropManager.handleBlockDrop(event.getBlockState(), event.getItems(), event.getPlayer(), this.blockedDrops.remove(location));
  }

  @EventHandler
  public void onFish(PlayerFishEvent event) {
    this.dropManager.handleFishingEvent(event);
  }

  @EventHandler
  public void onDeath(EntityDeathEvent event) {
    this.dropManager.handleEntityDeath(event);
  }

  @EventHandler
  public void onDecay(LeavesDecayEvent event) {
    this.dropManager.handleLeavesDecay(event);
  }

  @EventHandler
  public void onBarter(PiglinBarterEvent event) {
    this.dropManager.handleBarter(event);
  }

}
