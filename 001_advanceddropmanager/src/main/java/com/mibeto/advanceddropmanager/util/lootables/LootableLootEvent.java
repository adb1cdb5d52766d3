/*
 * Base Bukkit player event for looting something backed by an NMS loot table. It holds the loot
 * table key, the action and the event that triggered it. It is not cancellable itself; listeners
 * cancel through getInitEvent.
 */
package com.mibeto.advanceddropmanager.util.lootables;

import net.minecraft.server.v1_14_R1.MinecraftKey;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class LootableLootEvent extends PlayerEvent {

  /**
   * Bukkit finds handlers through the static getHandlerList; ChestLootEvent declares none, so it
   * shares this list.
   */
  private static final HandlerList handlers = new HandlerList();

  public static HandlerList getHandlerList() {
    return handlers;
  }

  @Override
  public HandlerList getHandlers() {
    return handlers;
  }

  private final MinecraftKey NMS_LootTable;
  private final LootAction lootAction;
  private final Cancellable initEvent;

  public LootableLootEvent(final Player player, final LootAction lootAction, final Cancellable initEvent, final MinecraftKey NMS_LootTable) {
    super(player);
    this.NMS_LootTable = NMS_LootTable;
    this.lootAction = lootAction;
    this.initEvent = initEvent;
  }

  public MinecraftKey getNMS_LootTable() {
    return this.NMS_LootTable;
  }

  public LootAction getLootAction() {
    return this.lootAction;
  }

  public Cancellable getInitEvent() {
    return this.initEvent;
  }
}
