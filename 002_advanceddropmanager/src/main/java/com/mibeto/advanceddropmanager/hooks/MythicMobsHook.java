/*
 * Brings the MythicMobs integration together: detecting the plugin, registering the loot-drop
 * listener that feeds the DropManager, and offering tab-completion of mob type names through
 * MMTypeProvider.
 */
package com.mibeto.advanceddropmanager.hooks;

import co.aikar.commands.BukkitCommandCompletionContext;
import co.aikar.commands.CommandCompletions;

import com.mibeto.advanceddropmanager.AdvancedDropManager;
import com.mibeto.advanceddropmanager.manager.DropManager;

import org.bukkit.Bukkit;

public class MythicMobsHook {

  private static boolean enabled = false;

  public static boolean isEnabled() {
    // Only a positive lookup is cached: once MythicMobs is found the flag stays true, while its
    // absence is checked again on every call.
    return enabled || (enabled = Bukkit.getPluginManager().getPlugin("MythicMobs") != null);
  }

  public static void registerListener(AdvancedDropManager plugin, DropManager dropManager) {
    Bukkit.getPluginManager().registerEvents(new MythicMobsListener(dropManager), plugin);
  }

  public static CommandCompletions.CommandCompletionHandler<BukkitCommandCompletionContext> getMythicMobsCompletion() {
    return context -> MMTypeProvider.provideNames();
  }

}
