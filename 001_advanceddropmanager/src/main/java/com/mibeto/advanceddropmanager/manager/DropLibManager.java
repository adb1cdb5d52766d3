/*
 * Holds custom drop containers keyed by a free-form id and drops one at a given location for a
 * player. The drop happens only when the player's game mode and world pass the filters, which are
 * read from the config once at construction. Containers are created on first lookup, so any id can
 * be used without setting it up first.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DropLibManager {

  private final Map<String, DropContainer> dropLibrary;
  private final boolean allowCreative;
  private final Set<String> enabledWorlds;
  private final DropManagerCore plugin;
  private final boolean protectDrops;

  public DropLibManager(final DropManagerCore plugin) {
    this.plugin = plugin;
    dropLibrary = Maps.newHashMap();
    final FileConfiguration config = plugin.getFileManager().getConfig();
    allowCreative = config.getBoolean("AllowCreative");
    enabledWorlds = Sets.newHashSet(config.getStringList("Worlds"));
    protectDrops = config.getBoolean("ProtectDrops");
  }
	
  public void remove(final String containerID){
  	dropLibrary.remove(containerID);
  }
  
  /**
   * Lets callers test an id without creating an entry, which getContainerOf and dropContainerFor
   * would do.
   */
  public boolean isContainer(final String id) {
    return dropLibrary.containsKey(id);
  }

  public void dropContainerFor(final Player player, final String containerID, final Location dropLocation) {
    if (!allowCreative && player.getGameMode().equals(GameMode.CREATIVE)) {
      return;
    }
    // A "*" entry in Worlds enables every world, and the player's world name is then not checked.
    if (!enabledWorlds.contains("*")) {
      if (!enabledWorlds.contains(player.getWorld().getName())) {
        return;
      }
    }
    // An unknown id gets a new empty container here, and that container is kept in the library.
    final DropContainer entityContainer = getContainerOf(containerID);
    entityContainer.dropIfConitionsMet(dropLocation, player, protectDrops);
  }

  public DropContainer getContainerOf(final String containerID) {
	if(!dropLibrary.containsKey(containerID)){
	  // The title is the id, " - " and the language text for Drops; the container type is CUSTOM.
	  dropLibrary.put(containerID, new DropContainer(null, containerID + " - " + plugin.getLanguage("Drops"), ContainerType.CUSTOM));
	}
	return dropLibrary.get(containerID);
  }
  
  /**
   * Returns the live map, not a copy.
   */
  public Map<String, DropContainer> getDropLibrary() {
  	return dropLibrary;
  }
}
