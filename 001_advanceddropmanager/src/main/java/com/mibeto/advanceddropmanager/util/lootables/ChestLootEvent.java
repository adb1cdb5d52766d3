/*
 * Loot event raised for a loot-table chest, carrying the chest block alongside the player, action,
 * triggering event and loot table key held by the parent.
 */
package com.mibeto.advanceddropmanager.util.lootables;

import net.minecraft.server.v1_14_R1.MinecraftKey;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class ChestLootEvent extends LootableLootEvent {

  private final Block chestBlock;

  public ChestLootEvent(final Player player, final Block chestBlock, final LootAction action, final Cancellable initEvent, final MinecraftKey NMS_LootTable) {
    super(player, action, initEvent, NMS_LootTable);
    this.chestBlock = chestBlock;
  }

  public Block getChestBlock() {
    return this.chestBlock;
  }
}
