// Stand-in for the SmileCore library plugin (main class): only the members AdvancedDropManager calls.
package com.mibeto.smilecore;

import com.mibeto.smilecore.anvilgui.AnvilGUI;
import com.mibeto.smilecore.guis.GUIListener;
import com.mibeto.smilecore.util.ChatInput;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SmileCore extends JavaPlugin {

  private static SmileCore instance;

  public static SmileCore getInstance() {
    return instance;
  }

  @Override
  public void onEnable() {
    instance = this;
    PluginManager pluginManager = this.getServer().getPluginManager();
    pluginManager.registerEvents(new GUIListener(), this);
    pluginManager.registerEvents(new ChatInput(), this);
    pluginManager.registerEvents(new AnvilGUI.AnvilListener(), this);
  }

}
