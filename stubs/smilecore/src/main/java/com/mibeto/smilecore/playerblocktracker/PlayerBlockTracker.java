// Stand-in for the SmileCore library plugin (playerblocktracker.PlayerBlockTracker): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.playerblocktracker;

import com.mibeto.smilecore.SmileCore;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Remembers (in memory) the blocks players placed, from the first get() on. A broken block is
 * forgotten at MONITOR priority, so every other break handler still sees it as tracked.
 */
public class PlayerBlockTracker implements Listener {

  private static PlayerBlockTracker instance;

  private final SmileCore owner;
  private final Set<BlockKey> placedBlocks = new HashSet<>();

  private PlayerBlockTracker(SmileCore owner) {
    this.owner = owner;
  }

  /**
   * Creates the tracker on first use (again after SmileCore was enabled anew) and starts listening.
   */
  public static synchronized PlayerBlockTracker get() {
    SmileCore core = SmileCore.getInstance();
    if (instance == null || instance.owner != core) {
      instance = new PlayerBlockTracker(core);
      Bukkit.getPluginManager().registerEvents(instance, core);
    }
    return instance;
  }

  public static boolean isTracked(Block block) {
    return get().placedBlocks.contains(BlockKey.of(block));
  }

  @EventHandler(priority = EventPriority.MONITOR)
  public void onPlace(BlockPlaceEvent event) {
    if (!event.isCancelled()) {
      this.placedBlocks.add(BlockKey.of(event.getBlock()));
    }
  }

  @EventHandler(priority = EventPriority.MONITOR)
  public void onBreak(BlockBreakEvent event) {
    if (!event.isCancelled()) {
      this.placedBlocks.remove(BlockKey.of(event.getBlock()));
    }
  }

  private record BlockKey(String world, int x, int y, int z) {

    static BlockKey of(Block block) {
      return new BlockKey(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

  }

}
