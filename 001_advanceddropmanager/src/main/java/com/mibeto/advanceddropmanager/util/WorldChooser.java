/*
 * Shows every loaded world in a five-row menu and hands the clicked world to a callback. The class
 * is its own inventory provider: choose opens a fresh menu with the callback stored as the
 * "consumer" property, and init reads it back and builds one button per world, with icon, name and
 * lore taken from DisplayInfo.
 */
package com.mibeto.advanceddropmanager.util;

import java.util.ArrayList;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public class WorldChooser implements InventoryProvider {

  public static void choose(final Player player, final Consumer<World> consumer) {
    SmartInventory.builder()
        .provider(new WorldChooser())
        .size(5)
        .title("Choose world")
        .build()
        .open(player, new String[]{"consumer"}, new Object[]{consumer});
  }

  @Override
  public void init(final Player player, final InventoryContents contents) {
    // Falls back to a no-op callback if the property is absent, so clicks then do nothing instead
    // of failing.
    final Consumer<World> consumer = contents.property("consumer", (Consumer<World>) value -> {
    });
    Bukkit.getWorlds().forEach(world -> {
      final ArrayList<String> info = DisplayInfo.get(world);
      // Stone covers any environment not matched below.
      Material mat = Material.STONE;
      switch (world.getEnvironment()) {
        case NETHER:
          mat = Material.NETHERRACK;
          break;
        case NORMAL:
          mat = Material.GRASS_BLOCK;
          break;
        case THE_END:
          mat = Material.END_STONE;
          break;
      }
      // The first DisplayInfo line is the title and the rest the lore, so the list must have at
      // least one entry.
      final ItemStack item = new ItemBuilder(mat)
          .name(info.get(0))
          .lore(info.subList(1, info.size()))
          .build();
      contents.add(ClickableItem.of(item, event -> {
        consumer.accept(world);
      }));

    });
  }
}
