/*
 * Reads and writes the plugin's two JSON files in its data folder: the settings file, which is
 * rewritten after every load, and the drop data, which is written only by saveDropManager. Both
 * getters create the folder first and return null when reading fails.
 */
package com.mibeto.advanceddropmanager.io;

import com.mibeto.advanceddropmanager.AdvancedDropManager;
import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.smilecore.json.GsonProvider;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Optional;

import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

  private static final File ADM_FOLDER = JavaPlugin.getPlugin(AdvancedDropManager.class).getDataFolder();
  private static final File DROP_MANAGER_FILE = new File(ADM_FOLDER, "DropData.json");
  private static final File ADM_CONFIG_FILE = new File(ADM_FOLDER, "ADMConfig.json");

  public static ADMConfig getOrCreateConfig() {
    ADM_FOLDER.mkdirs();
    if(!ADM_CONFIG_FILE.exists()) {
      // With no file yet, the defaults are written out; the second new ADMConfig is built last, so
      // it is the one ADMConfig.getInstance() returns.
      createConfigFile(new ADMConfig());
      return new ADMConfig();
    }
    try {
      String json = Files.readString(ADM_CONFIG_FILE.toPath());
      ADMConfig config = GsonProvider.fromJson(json, ADMConfig.class);
      // Writing the loaded values back pretty-printed leaves the file holding every current
      // setting field.
      createConfigFile(config);
      return config;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private static void createConfigFile(ADMConfig config) {
    String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(config);
    try {
      Files.writeString(ADM_CONFIG_FILE.toPath(), json);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static DropManager getOrCreateDropManager() {
    ADM_FOLDER.mkdirs();
    if(!DROP_MANAGER_FILE.exists()) {
      // A missing file yields an empty DropManager that is not written to disk here.
      return new DropManager();
    }
    try {
      String json = Files.readString(DROP_MANAGER_FILE.toPath());
      return Optional.ofNullable(GsonProvider.fromJson(json, DropManager.class)).orElse(new DropManager());
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void saveDropManager(DropManager dropManager) {
    if(dropManager == null) {
      return;
    }
    String json = GsonProvider.toJson(dropManager);
    try {
      Files.writeString(DROP_MANAGER_FILE.toPath(), json);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
