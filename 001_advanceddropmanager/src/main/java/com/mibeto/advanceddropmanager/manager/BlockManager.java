/*
 * Maps block materials to drop containers and applies them when a block breaks and when it drops
 * items. Both handlers first apply the same filters: creative mode, the world list, and, for
 * containers that check persistency, whether a player placed the block. The break handler then
 * asks the material's container to drop at the block's centre and zeroes experience. The drop
 * handler clears the vanilla items. All settings are read from the config once, in the
 * constructor.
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
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;

public class BlockManager {

  /**
   * One container per material. copyBlock can make two materials share the same container object,
   * so editing one edits both.
   */
  private final Map<Material, DropContainer> materialDrops;
  private final boolean allowCreative;
  private final Set<String> enabledWorlds;
  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private final boolean protectDrops;
  private final ConsistencyManager consistencyManager;

  public BlockManager(final DropManagerCore plugin) {
    materialDrops = Maps.newHashMap();
    final FileConfiguration config = plugin.getFileManager().getConfig();
    allowCreative = config.getBoolean("AllowCreative");
    enabledWorlds = Sets.newHashSet(config.getStringList("Worlds"));
    protectDrops = config.getBoolean("ProtectDrops");
    consistencyManager = plugin.getConsistencyManager();
  }

  public void remove(final Material mat) {
    materialDrops.remove(mat);
  }
  
  public void copyBlock(final Material fromType, final Material toType) {
    // Copies the reference, not the contents. If fromType has no container yet, an empty one is
    // created for it and shared.
    materialDrops.put(toType, getContainerOf(fromType));
  }

  public void handleBlockBreak(final BlockBreakEvent event) {
    if (!allowCreative && event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
      return;
    }

    // A "*" entry in Worlds enables every world, and the world name is then not checked.
    if (!enabledWorlds.contains("*")) {
      if (!enabledWorlds.contains(event.getPlayer().getWorld().getName())) {
        return;
      }
    }

    final Block block = event.getBlock();
    // Only materials that have an entry get custom drops, and that includes empty containers
    // created by getContainerOf lookups.
    if (!materialDrops.containsKey(block.getType())) {
      return;
    }
    final DropContainer materialContainer = materialDrops.get(block.getType());

    // Blocks that ConsistencyManager has marked as player-placed give no custom drops when the
    // container checks persistency.
    if (materialContainer.isPersistencyChecker() && consistencyManager.isPlayerPlaced(event.getBlock())) {
      return;
    }

    // Adding .5 on each axis drops at the block's centre; for example, a block at (10, 64, -3)
    // drops at (10.5, 64.5, -2.5).
    materialContainer.dropIfConitionsMet(block.getLocation().clone().add(.5, .5, .5), event.getPlayer(), protectDrops);

    // Only the experience is removed here. The vanilla items are cleared separately in
    // handleBlockDrop.
    if (materialContainer.isDisableVanillaDrops()) {
      event.setExpToDrop(0);
    }
  }

  public void handleBlockDrop(final BlockDropItemEvent event) {
    // Breaks that handleBlockBreak skips (creative, world, player-placed blocks of persistency
    // checking containers) keep their vanilla drops. getContainerOf also adds an empty container
    // for every material that drops items.
    if (!allowCreative && event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
      return;
    }
    if (!enabledWorlds.contains("*") && !enabledWorlds.contains(event.getPlayer().getWorld().getName())) {
      return;
    }
    final DropContainer container = getContainerOf(event.getBlockState().getType());
    if (container.isPersistencyChecker() && consistencyManager.isPlayerPlaced(event.getBlockState())) {
      return;
    }
    if (container.isDisableVanillaDrops()) {
      event.getItems().clear();
    }
  }

  /**
   * Creates an empty BLOCK container on first lookup, with a title made of the material name, " -
   * " and the language text for Drops, and stores it. Later calls return the same object.
   */
  public DropContainer getContainerOf(final Material material) {
    if (!materialDrops.containsKey(material)) {
      materialDrops.put(material, new DropContainer(null, material.toString() + " - " + plugin.getLanguage("Drops"), ContainerType.BLOCK));
    }
    return materialDrops.get(material);
  }

  /**
   * Returns the live map, so changes made by callers affect drop handling directly.
   */
  public Map<Material, DropContainer> getMaterialDrops() {
    return materialDrops;
  }
}
