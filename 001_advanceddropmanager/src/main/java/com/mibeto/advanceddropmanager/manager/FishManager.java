/*
 * Holds the one fish container and applies it to caught fish when the world and game mode filters
 * pass. The drop runs in a task one tick after the catch, which may remove the vanilla catch. It
 * then drops the container's items where the catch is, giving each drop the catch's velocity so
 * that the custom items move the same way.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.google.common.collect.Sets;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.util.Vector;

public class FishManager {


  /**
   * Not final, because setFishContainer can replace it, and the scheduled task reads whichever
   * container is current when it runs.
   */
  private DropContainer fishContainer;

  private final boolean allowCreative;
  private final Set<String> enabledWorlds;
  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private final boolean protectDrops;

  public FishManager() {
    fishContainer = new DropContainer(null, plugin.getLanguage("FishContainer"), ContainerType.FISH);
    final FileConfiguration config = plugin.getFileManager().getConfig();
    allowCreative = config.getBoolean("AllowCreative");
    enabledWorlds = Sets.newHashSet(config.getStringList("Worlds"));
    protectDrops = config.getBoolean("ProtectDrops");
  }

  public void handleFishEvent(final PlayerFishEvent event) {
    final Player player = event.getPlayer();

    if (!enabledWorlds.contains("*")) {
      if (!enabledWorlds.contains(player.getLocation().getWorld().getName())) {
        return;
      }
    }

    if (!allowCreative && player.getGameMode().equals(GameMode.CREATIVE)) {
      return;
    }

    final Entity fishEnt = event.getCaught();

    // getCaught is null when nothing was hooked.
    if (fishEnt == null) {
      return;
    }

    // Every other fishing state, such as casting or reeling in empty, is ignored.
    if (!event.getState().equals(PlayerFishEvent.State.CAUGHT_FISH)) {
      return;
    }

    // The work is delayed one tick, so the velocity and location are read from the caught entity
    // as it is after the event.
    Bukkit.getScheduler().runTaskLater(plugin, () -> {

      // The velocity is captured before the entity may be removed, and every custom drop then
      // reuses it.
      final Vector speed = fishEnt.getVelocity();

      if (fishContainer.isDisableVanillaDrops()) {
        fishEnt.remove();
      }

      // The last argument sets the captured velocity on each spawned drop.
      fishContainer.dropIfConitionsMet(fishEnt.getLocation(), player, protectDrops, drop -> drop.setVelocity(speed));

    }, 1L);



  }

  public void setFishContainer(final DropContainer fishContainer) {
    this.fishContainer = fishContainer;
  }

  public DropContainer getFishContainer() {
    return fishContainer;
  }
}
