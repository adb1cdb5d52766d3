// Part of the stand-in server: what the loader hands a JavaPlugin while its constructor runs.
package org.bukkit.craftbukkit.v1_14_R1.plugin;

import java.io.File;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * @param resourceBase URL prefix of the plugin's own jar or class folder, e.g. {@code jar:file:/x.jar!/}
 */
public record PluginInfo(PluginDescriptionFile description, File dataFolder, String resourceBase) {

  public static final ThreadLocal<PluginInfo> PENDING = new ThreadLocal<>();
}
