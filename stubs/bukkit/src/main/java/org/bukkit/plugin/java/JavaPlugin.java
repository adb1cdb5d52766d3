// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plugin loaded by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.plugin.PluginInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

  private final PluginDescriptionFile description;
  private final File dataFolder;
  private final String resourceBase;
  private final Logger logger;
  private boolean enabled;
  private FileConfiguration config;

  protected JavaPlugin() {
    PluginInfo info = PluginInfo.PENDING.get();
    if (info == null) {
      throw new IllegalStateException("JavaPlugin requires the server's plugin loader");
    }
    this.description = info.description();
    this.dataFolder = info.dataFolder();
    this.resourceBase = info.resourceBase();
    this.logger = ((CraftServer) Bukkit.getServer()).createLogger(this.description.getName());
  }

  @Override
  public final String getName() {
    return this.description.getName();
  }

  @Override
  public final File getDataFolder() {
    return this.dataFolder;
  }

  @Override
  public final PluginDescriptionFile getDescription() {
    return this.description;
  }

  @Override
  public Logger getLogger() {
    return this.logger;
  }

  @Override
  public final Server getServer() {
    return Bukkit.getServer();
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Called by the server's loader; runs onEnable or onDisable on a change.
   */
  public final void setEnabled(boolean enabled) {
    // Public here, while Bukkit's setEnabled is protected; the check-then-toggle logic is the
    // same.
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  @Override
  public FileConfiguration getConfig() {
    if (this.config == null) {
      reloadConfig();
    }
    return this.config;
  }

  @Override
  public void reloadConfig() {
    this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
    InputStream defaults = getResource("config.yml");
    if (defaults != null) {
      this.config.setDefaults(
          YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }
  }

  /**
   * A resource of this plugin's own jar (or class folder), not of another plugin on the class path.
   */
  @Override
  public InputStream getResource(String filename) {
    try {
      // A null filename is appended as text here, while Bukkit throws IllegalArgumentException for
      // it.
      URLConnection connection = new URL(this.resourceBase + filename).openConnection();
      connection.setUseCaches(false);
      return connection.getInputStream();
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public void saveResource(String resourcePath, boolean replace) {
    // A null or empty resourcePath is not checked here, while Bukkit throws
    // IllegalArgumentException for either.
    String path = resourcePath.replace('\\', '/');
    InputStream in = getResource(path);
    if (in == null) {
      throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + getName());
    }
    File outFile = new File(this.dataFolder, path);
    try (in) {
      outFile.getParentFile().mkdirs();
      if (!outFile.exists() || replace) {
        Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } else {
        this.logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because "
            + outFile.getName() + " already exists.");
      }
    } catch (IOException e) {
      this.logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
    }
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  @Override
  public void onLoad() {
  }

  @Override
  public void onEnable() {
  }

  @Override
  public void onDisable() {
  }

  public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
    // Scans the loaded plugins for an exact class match, while Bukkit asks the class's plugin
    // class loader instead.
    for (org.bukkit.plugin.Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
      if (clazz.isInstance(plugin) && plugin.getClass() == clazz) {
        return clazz.cast(plugin);
      }
    }
    throw new IllegalArgumentException(clazz + " is not a loaded plugin's main class");
  }

  @Override
  public String toString() {
    return this.description.getFullName();
  }
}
