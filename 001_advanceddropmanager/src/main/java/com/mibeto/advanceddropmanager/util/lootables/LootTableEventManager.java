/*
 * Turns right-clicks and breaks of plain chests that still hold a loot table key into
 * ChestLootEvents. Each handler gets the chest tile entity at the block's position and reads its
 * lootTable. It passes the original Bukkit event along as the init event, so listeners can cancel
 * the click or break. init must be called for the listener to be registered.
 */
package com.mibeto.advanceddropmanager.util.lootables;

import net.minecraft.server.v1_14_R1.TileEntityChest;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class LootTableEventManager implements Listener {

  public static void init(final JavaPlugin plugin) {
    Bukkit.getPluginManager().registerEvents(new LootTableEventManager(), plugin);
  }

  @EventHandler
  public void onLootInteract(final PlayerInteractEvent event) {
    final Player player = event.getPlayer();
    final CraftWorld world = (CraftWorld) player.getWorld();

    // Left clicks and clicks in the air are ignored. The type check accepts only Material.CHEST,
    // so trapped chests and barrels never raise the event.
    if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
      final Block block = event.getClickedBlock();
      if (!block.getType().equals(Material.CHEST)) return;
      final TileEntityChest chest = (TileEntityChest) world.getHandle().getTileEntity(((CraftBlock) block).getPosition());
      if (chest.lootTable != null) {
        final ChestLootEvent lootEvent = new ChestLootEvent(player, block, LootAction.CLICK, event, chest.lootTable);
        Bukkit.getPluginManager().callEvent(lootEvent);
      }
    }
  }

  @EventHandler
  public void onDestroy(final BlockBreakEvent event) {
    final Player player = event.getPlayer();
    final CraftWorld world = (CraftWorld) player.getWorld();
    final Block block = event.getBlock();

    if (!block.getType().equals(Material.CHEST)) return;

    final TileEntityChest chest = (TileEntityChest) world.getHandle().getTileEntity(((CraftBlock) block).getPosition());
    // A null lootTable means the chest has no loot key left, so ordinary chests break without an
    // event.
    if (chest.lootTable != null) {
      final ChestLootEvent lootEvent = new ChestLootEvent(player, block, LootAction.DESTROY, event, chest.lootTable);
      Bukkit.getPluginManager().callEvent(lootEvent);
    }
  }

}
