// Stand-in for the WorldGuard plugin (com.sk89q.worldguard.bukkit.WorldGuardPlugin): loads the regions of config.yml on enable.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.WorldGuard;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

  @Override
  public void onEnable() {
    WorldGuard.getInstance().getPlatform().getRegionContainer().load(this.getConfig().getConfigurationSection("regions"));
  }

}
