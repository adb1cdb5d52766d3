package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.conditions.BaseCondition;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server in a fresh folder with every plugin on the class path (DropManagerCore,
 * PhoenixAPI and the optional plugins), as the server loads them.
 */
abstract class ServerTestBase {

  @TempDir
  Path dir;
  CraftServer server;

  /** Starts the server without the named plugins. */
  CraftServer start(final String... skip) {
    // A real start is a fresh JVM: the API singleton of an earlier start in this JVM is dropped.
    try {
      final var field = DropManagerAPI.class.getDeclaredField("instance");
      field.setAccessible(true);
      field.set(null, null);
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    this.server = CraftServer.start(this.dir.toFile(), skip);
    return this.server;
  }

  /** Waits until the plugin saves on stop, stops and starts again. */
  void restart(final String... skip) {
    this.run("wait 21");
    this.server.stop();
    this.start(skip);
  }

  @AfterEach
  void stopServer() {
    if (this.server != null) {
      this.server.stop();
    }
  }

  /** Runs console lines; returns their output. */
  List<String> run(final String... lines) {
    final List<String> out = new ArrayList<>();
    for (final String line : lines) {
      out.addAll(this.server.console(line));
    }
    return out;
  }

  static void assertOut(final List<String> out, final String text) {
    assertTrue(out.stream().anyMatch(line -> line.contains(text)), () -> "no '" + text + "' in " + out);
  }

  static DropManagerCore core() {
    return DropManagerCore.getInstance();
  }

  static Player player(final String name) {
    return Bukkit.getPlayer(name);
  }

  File file(final String path) {
    return this.dir.resolve(path).toFile();
  }

  /** Writes a file (relative to the server folder) before a start. */
  void write(final String path, final String... lines) {
    try {
      final Path target = this.dir.resolve(path);
      Files.createDirectories(target.getParent());
      Files.write(target, List.of(lines), StandardCharsets.UTF_8);
    } catch (final IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static ItemDrop addItem(final DropContainer container, final Material type) {
    final ItemDrop drop = new ItemDrop(new ItemStack(type), container);
    container.getItemDrops().add(drop);
    return drop;
  }

  /** A condition as a container file holds it, e.g. condition("Permission", "value", "vip"). */
  static BaseCondition condition(final String name, final Object... keyValues) {
    final YamlConfiguration config = new YamlConfiguration();
    for (int i = 0; i < keyValues.length; i += 2) {
      config.set(name + "." + keyValues[i], keyValues[i + 1]);
    }
    return BaseCondition.loadFrom(config.getConfigurationSection(name));
  }

  static List<Item> items() {
    final List<Item> items = new ArrayList<>();
    for (final Entity entity : Bukkit.getWorld("world").getEntities()) {
      if (entity instanceof Item item) {
        items.add(item);
      }
    }
    return items;
  }

  /** Amount of the type lying in the world as items. */
  static int dropped(final Material type) {
    return items().stream().filter(item -> item.getItemStack().getType() == type)
        .mapToInt(item -> item.getItemStack().getAmount()).sum();
  }

  /** Removes every item and orb from the world. */
  static void clearDrops() {
    Bukkit.getWorld("world").getEntities().stream().filter(entity -> !(entity instanceof org.bukkit.entity.LivingEntity))
        .forEach(Entity::remove);
  }

  static Inventory top(final String player) {
    return player(player).getOpenInventory().getTopInventory();
  }

  static String title(final String player) {
    return player(player).getOpenInventory().getTitle();
  }

  /** The first slot of the player's open menu whose item has that name (colours left out). */
  static int slot(final String player, final String name) {
    final Inventory inventory = top(player);
    for (int slot = 0; slot < inventory.getSize(); slot++) {
      final ItemStack item = inventory.getItem(slot);
      if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()
          && ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals(name)) {
        return slot;
      }
    }
    throw new AssertionError("no '" + name + "' in " + title(player));
  }
}
