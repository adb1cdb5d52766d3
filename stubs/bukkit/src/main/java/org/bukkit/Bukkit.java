// Stand-in for the Bukkit API (org.bukkit.Bukkit): the static facade over the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

  private static CraftServer server;

  private Bukkit() {
  }

  public static Server getServer() {
    return server;
  }

  /**
   * Replaces any earlier server, unlike Bukkit, which throws UnsupportedOperationException when a
   * server is already set.
   */
  public static void setServer(CraftServer newServer) {
    server = newServer;
  }

  public static String getName() {
    return server.getName();
  }

  public static String getVersion() {
    return server.getVersion();
  }

  public static boolean getOnlineMode() {
    return server.getOnlineMode();
  }

  public static Collection<? extends Player> getOnlinePlayers() {
    return server.getOnlinePlayers();
  }

  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static World getWorld(String name) {
    return server.getWorld(name);
  }

  public static List<World> getWorlds() {
    return server.getWorlds();
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }

  public static ServicesManager getServicesManager() {
    return server.getServicesManager();
  }

  public static CommandMap getCommandMap() {
    return server.getCommandMap();
  }

  public static ConsoleCommandSender getConsoleSender() {
    return server.getConsoleSender();
  }

  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    return server.dispatchCommand(sender, commandLine);
  }

  public static Inventory createInventory(InventoryHolder holder, int size, String title) {
    return server.createInventory(holder, size, title);
  }

  public static Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
    return server.createInventory(holder, type, title);
  }

  public static Inventory createInventory(InventoryHolder holder, InventoryType type) {
    return server.createInventory(holder, type);
  }

  /**
   * Block data from its string form, e.g. "minecraft:chest[facing=north]" (properties are ignored).
   */
  public static BlockData createBlockData(String data) {
    String name = data.contains("[") ? data.substring(0, data.indexOf('[')) : data;
    Material material = Material.matchMaterial(name);
    if (material == null) {
      throw new IllegalArgumentException("Could not parse data: " + data);
    }
    return material.createBlockData();
  }
}
