// Stand-in for the mcMMO plugin (com.gmail.nossr50.mcMMO): players' skill levels come from config.yml.
package com.gmail.nossr50;

import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {

  @Override
  public void onEnable() {
    this.reloadConfig();
  }

}
