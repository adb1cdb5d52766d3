// Stand-in for the MythicMobs plugin (4 and 5 APIs in one): mob types from config.yml, "mm spawn" to spawn one, loot event on its death.
package io.lumine.xikage.mythicmobs;

import io.lumine.mythic.api.MythicPlugin;
import io.lumine.mythic.bukkit.events.MythicMobLootDropEvent;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MobManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin implements MythicPlugin, Listener {

  private static MythicMobs instance;
  private MobManager mobManager;

  public static MythicMobs inst() {
    return instance;
  }

  @Override
  public void onEnable() {
    instance = this;
    this.mobManager = new MobManager(this.getConfig().getConfigurationSection("mobs"));
    Bukkit.getPluginManager().registerEvents(this, this);
  }

  @Override
  public MobManager getMobManager() {
    return this.mobManager;
  }

  /**
   * {@code mm spawn <type> <x> <y> <z>}: spawns the type's base entity in the sender's world (the first world for the console).
   */
  @Override
  public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
    if (args.length != 5 || !args[0].equalsIgnoreCase("spawn")) {
      sender.sendMessage("Usage: /mm spawn <type> <x> <y> <z>");
      return true;
    }
    final World world = sender instanceof Player player ? player.getWorld() : Bukkit.getWorlds().get(0);
    final Location location;
    try {
      location = new Location(world, Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
    } catch (final NumberFormatException exception) {
      sender.sendMessage("Not a number: " + exception.getMessage());
      return true;
    }
    final ActiveMob mob = this.mobManager.spawnMob(args[1], location);
    if (mob == null) {
      sender.sendMessage("Unknown mob type: " + args[1]);
      return true;
    }
    sender.sendMessage("Spawned " + args[1] + " as entity " + mob.getEntity().getEntityId());
    return true;
  }

  /**
   * Runs after the other plugins' death handlers, so they still see the mob as mythic.
   */
  @EventHandler(priority = EventPriority.MONITOR)
  public void onDeath(final EntityDeathEvent event) {
    final ActiveMob mob = this.mobManager.unregisterActiveMob(event.getEntity());
    if (mob != null) {
      Bukkit.getPluginManager().callEvent(new MythicMobLootDropEvent(mob.getType(), event.getEntity().getKiller(), event.getEntity()));
    }
  }

}
