/*
 * Forwards each MythicMobs loot drop to the DropManager with the mob's internal type name, the
 * death location and the killer when that killer is a player.
 */
package com.mibeto.advanceddropmanager.hooks;

import com.mibeto.advanceddropmanager.manager.DropManager;

import io.lumine.mythic.bukkit.events.MythicMobLootDropEvent;

import lombok.RequiredArgsConstructor;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class MythicMobsListener implements Listener {

  private final DropManager dropManager;

  @EventHandler
  public void onDeath(MythicMobLootDropEvent event) {
    String mmName = event.getMobType().getInternalName();
    LivingEntity killer = event.getKiller();
    Location location = event.getEntity().getLocation();
    // A killer that is not a player, or no killer at all (instanceof is false for null), is passed
    // on as null.
    dropManager.dropMythicMobLoot(mmName, killer instanceof Player player ? player : null, location);
  }

}
