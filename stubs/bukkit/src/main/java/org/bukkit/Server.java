// Stand-in for the Bukkit API (org.bukkit.Server): only the members this project and bStats call.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

  String getName();

  String getVersion();

  boolean getOnlineMode();

  Collection<? extends Player> getOnlinePlayers();

  Player getPlayer(String name);

  World getWorld(String name);

  List<World> getWorlds();

  BukkitScheduler getScheduler();

  PluginManager getPluginManager();

  ServicesManager getServicesManager();

  CommandMap getCommandMap();

  ConsoleCommandSender getConsoleSender();

  boolean dispatchCommand(CommandSender sender, String commandLine);

  Inventory createInventory(InventoryHolder holder, int size, String title);

  Inventory createInventory(InventoryHolder holder, InventoryType type, String title);

  Inventory createInventory(InventoryHolder holder, InventoryType type);
}
