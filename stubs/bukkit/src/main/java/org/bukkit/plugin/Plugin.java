// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): only the members this project and bStats call.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin extends CommandExecutor {

  String getName();

  File getDataFolder();

  PluginDescriptionFile getDescription();

  Logger getLogger();

  Server getServer();

  boolean isEnabled();

  FileConfiguration getConfig();

  void reloadConfig();

  InputStream getResource(String filename);

  void saveResource(String resourcePath, boolean replace);

  void onLoad();

  void onEnable();

  void onDisable();
}
