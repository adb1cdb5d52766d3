/*
 * Maps the plugin's data folder to YAML documents and moves drop definitions between disk and the
 * drop managers. The constructor only fixes file paths. setup() must run first: it creates
 * folders, copies bundled defaults for missing top-level files, reads each per-block, per-mob,
 * custom-library and MythicMobs file into keyed maps, and tops up the language file. load() then
 * turns each cached document into a DropContainer and registers it with the matching manager.
 * save() goes the other way, writing each manager's containers back to one file per key.
 */
package com.mibeto.advanceddropmanager.fileIO;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.crytec.shaded.org.apache.commons.io.FileUtils;
import net.crytec.shaded.org.apache.lang3.EnumUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public class FileManager {

  private final DropManagerCore plugin;

  /**
   * Fixed locations under the plugin's data folder, resolved once in the constructor; nothing is
   * created on disk until setup() runs.
   */
  private final File metricsFile;
  private final File configFile;
  private final File blockFolder;
  private final File entityFolder;
  private final File mythicFolder;
  private final File fishingFile;
  private final File customFolder;
  private final File languageFile;
  private final File playerDropsFile;

  /**
   * Assigned in setup(); they are null before that, so a getter called earlier returns null.
   */
  private FileConfiguration config;
  private FileConfiguration metric;
  private FileConfiguration language;
  private FileConfiguration playerDropsConfig;

  /**
   * Caches filled by setup() and read by load(), keyed by file name with ".yml" removed; block and
   * entity keys must match a Material or EntityType constant exactly.
   */
  private final Map<Material, FileConfiguration> blockConfigurations;
  private final Map<EntityType, FileConfiguration> entityConfigurations;
  private final Map<String, FileConfiguration> mythicConfigurations;
  private final Map<String, FileConfiguration> libConfigurations;

  /**
   * Stays null until setup() reads fishing.yml, which is why load() checks it before building the
   * fishing container.
   */
  private FileConfiguration fishingConfiguration;

  public FileManager(final DropManagerCore plugin) {
    this.plugin = plugin;

    this.configFile = new File(plugin.getDataFolder(), "configuration.yml");
    this.blockFolder = new File(plugin.getDataFolder(), "blocks");
    this.entityFolder = new File(plugin.getDataFolder(), "mobs");
    this.mythicFolder = new File(plugin.getDataFolder(), "mythicmobs");
    this.languageFile = new File(plugin.getDataFolder(), "language.yml");
    this.metricsFile = new File(plugin.getDataFolder(), "metrics.yml");
    this.fishingFile = new File(plugin.getDataFolder(), "fishing.yml");
    this.customFolder = new File(plugin.getDataFolder(), "customdrops");

    this.playerDropsFile = new File(plugin.getDataFolder(), "playerDrops.yml");

    this.blockConfigurations = Maps.newHashMap();
    this.entityConfigurations = Maps.newHashMap();
    this.mythicConfigurations = Maps.newHashMap();
    this.libConfigurations = Maps.newHashMap();
  }

  public void setup() {

    // The parent folder comes first because the sub-folders and saveResource copies live inside
    // it; mkdir and mkdirs just return false when a folder already exists. The mythicmobs folder
    // is made later, and only when that plugin is present.
    plugin.getDataFolder().mkdir();
    this.blockFolder.mkdirs();
    this.entityFolder.mkdir();
    this.customFolder.mkdir();

    // Bundled defaults are copied only when the file is missing and with replace=false, so a file
    // already on disk is not overwritten.
    if (!playerDropsFile.exists()) {
      plugin.saveResource("playerDrops.yml", false);
    }
    this.playerDropsConfig = YamlConfiguration.loadConfiguration(playerDropsFile);

    if (!configFile.exists()) {
      plugin.saveResource("configuration.yml", false);
    }

    // This must run before the load on the next line, because the key is appended to the file text
    // and only a configuration read afterwards sees it. With the key absent, the file gains a
    // blank line, the line "#Causes issues with EssentialsX and CMI" and the line
    // "EnablePlayerDropFeature: false".
    this.updateConfigEntry(this.configFile, "EnablePlayerDropFeature", "false", "Causes issues with EssentialsX and CMI");

    this.config = YamlConfiguration.loadConfiguration(configFile);

    if (!languageFile.exists()) {
      plugin.saveResource("language.yml", false);
    }
    this.language = YamlConfiguration.loadConfiguration(languageFile);

    if (!this.metricsFile.exists()) {
      plugin.saveResource("metrics.yml", false);
    }
    this.metric = YamlConfiguration.loadConfiguration(this.metricsFile);

    // Only files whose name minus ".yml" is a Material constant are kept. "STONE.yml" becomes the
    // key STONE, while "stone.yml" or "notes.txt" fail the case-sensitive isValidEnum check and
    // are skipped silently.
    for (final File blockFile : this.blockFolder.listFiles()) {
      if (EnumUtils.isValidEnum(Material.class, blockFile.getName().replace(".yml", ""))) {
        this.blockConfigurations.put(Material.valueOf(blockFile.getName().replace(".yml", "")), YamlConfiguration.loadConfiguration(blockFile));
      }
    }

    // Custom library files get no name check, so every file in the folder, whatever its extension,
    // becomes an entry keyed by its name with ".yml" removed.
    for (final File libFile : this.customFolder.listFiles()) {
      this.libConfigurations.put(libFile.getName().replace(".yml", ""), YamlConfiguration.loadConfiguration(libFile));
    }

    for (final File entityFile : this.entityFolder.listFiles()) {
      if (EnumUtils.isValidEnum(EntityType.class, entityFile.getName().replace(".yml", ""))) {
        this.entityConfigurations.put(EntityType.valueOf(entityFile.getName().replace(".yml", "")), YamlConfiguration.loadConfiguration(entityFile));
      }
    }

    // The mythicmobs folder is created and read only while the MythicMobs plugin is installed;
    // otherwise the mythic map stays empty.
    if (Bukkit.getPluginManager().getPlugin("MythicMobs") != null) {
      this.mythicFolder.mkdir();
      for (final File mythFile : this.mythicFolder.listFiles()) {
        this.mythicConfigurations.put(mythFile.getName().replace(".yml", ""), YamlConfiguration.loadConfiguration(mythFile));
      }
    }

    // The same copy-if-missing rule as the top-level files applies, so fishingConfiguration is set
    // once setup() reaches this point.
    if (this.fishingFile.exists()) {
      this.fishingConfiguration = YamlConfiguration.loadConfiguration(this.fishingFile);
    } else {
      plugin.saveResource("fishing.yml", false);
      this.fishingConfiguration = YamlConfiguration.loadConfiguration(this.fishingFile);
    }
    // This runs last because it compares against the language document loaded above.
    this.checkLanguage();
  }

  /**
   * Writes one file per container, named after its key, for blocks, mobs, the custom library,
   * MythicMobs (only when that manager exists) and fishing. Each file is loaded first and the
   * container writes into that document rather than an empty one. An IOException is printed, and
   * the loop continues with the next container.
   */
  public void save() {

    plugin.getBlockManager().getMaterialDrops().forEach((mat, container) -> {
      final File containerFile = new File(this.blockFolder, mat.toString() + ".yml");
      final FileConfiguration containerConfig = YamlConfiguration.loadConfiguration(containerFile);
      container.save(containerConfig);
      try {
        containerConfig.save(containerFile);
      } catch (final IOException e) {
        e.printStackTrace();
      }
    });

    plugin.getEntityManager().getEntityDrops().forEach((ent, container) -> {
      final File containerFile = new File(this.entityFolder, ent.toString() + ".yml");
      final FileConfiguration containerConfig = YamlConfiguration.loadConfiguration(containerFile);
      container.save(containerConfig);
      try {
        containerConfig.save(containerFile);
      } catch (final IOException e) {
        e.printStackTrace();
      }
    });

    plugin.getDropLibrary().getDropLibrary().forEach((name, container) -> {
      final File containerFile = new File(this.customFolder, name + ".yml");
      final FileConfiguration containerConfig = YamlConfiguration.loadConfiguration(containerFile);
      container.save(containerConfig);
      try {
        containerConfig.save(containerFile);
      } catch (final IOException e) {
        e.printStackTrace();
      }
    });
    if (plugin.getMythicMobManager() != null) {
      plugin.getMythicMobManager().getEntityDrops().forEach((type, container) -> {
        final File containerFile = new File(this.mythicFolder, type + ".yml");
        final FileConfiguration containerConfig = YamlConfiguration.loadConfiguration(containerFile);
        container.save(containerConfig);
        try {
          containerConfig.save(containerFile);
        } catch (final IOException e) {
          e.printStackTrace();
        }
      });
    }

    // fishing.yml is written from the document cached by setup() rather than from a fresh load.
    try {
      plugin.getFishManager().getFishContainer().save(this.fishingConfiguration);
      this.fishingConfiguration.save(this.fishingFile);
    } catch (final IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Requires setup() first, since it reads only the cached documents; files added to disk after
   * setup() are not seen. Each document becomes a new DropContainer put into the manager's map,
   * replacing any container under the same key, while containers with no cached document stay as
   * they are.
   */
  public void load() {

    for (final Material mat : this.blockConfigurations.keySet()) {
      final FileConfiguration containerConfig = this.blockConfigurations.get(mat);
      final DropContainer container = new DropContainer(containerConfig, null);
      this.plugin.getBlockManager().getMaterialDrops().put(mat, container);
    }
    for (final String name : this.libConfigurations.keySet()) {
      final FileConfiguration containerConfig = this.libConfigurations.get(name);
      final DropContainer container = new DropContainer(containerConfig, null);
      this.plugin.getDropLibrary().getDropLibrary().put(name, container);
    }
    for (final EntityType ent : this.entityConfigurations.keySet()) {
      final FileConfiguration containerConfig = this.entityConfigurations.get(ent);
      final DropContainer container = new DropContainer(containerConfig, null);
      this.plugin.getEntityManager().getEntityDrops().put(ent, container);
    }

    // Uses the same guard as setup(): without MythicMobs the mythic cache is empty and the mythic
    // manager is not touched.
    if (Bukkit.getPluginManager().getPlugin("MythicMobs") != null) {
      for (final String myth : this.mythicConfigurations.keySet()) {
        final FileConfiguration containerConfig = this.mythicConfigurations.get(myth);
        final DropContainer container = new DropContainer(containerConfig, null);
        this.plugin.getMythicMobManager().getEntityDrops().put(myth, container);
      }
    }

    if (this.fishingConfiguration != null) {
      this.plugin.getFishManager().setFishContainer(new DropContainer(this.fishingConfiguration, null));
    }

  }

  /**
   * Checks if a key is present in a config file. If not it gets appended to the file.
   *
   * @return false if the key was already present, otherwise true
   */
  private boolean updateConfigEntry(final File configFile, final String key, final String value, final String... description) {
    // The file is read fresh, so the check sees its current text and not a cached document. Each
    // description entry becomes its own "#" comment line, all appended after one blank separator
    // line to the plugin's configuration file. A failed write is printed, but the method still
    // returns true.
    final FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
    if (config.contains(key)) {
      return false;
    }
    this.plugin.getLogger().fine("Updating config.");
    try {
      FileUtils.write(this.configFile, "\n", true);
      for (final String infoLine : description) {
        FileUtils.write(this.configFile, "\n#" + infoLine, true);
      }
      FileUtils.write(this.configFile, "\n" + key + ": " + value, true);

    } catch (final IOException e) {
      e.printStackTrace();
    }

    return true;
  }

  private void checkLanguage() {

    // Compares against the language.yml bundled in the plugin jar, read as UTF-8. getKeys(true)
    // walks every nested path, so a missing leaf such as "ConditionChooser.Chance" gets the
    // bundled value, while any value already set in the user's file is left as it is.
    final FileConfiguration defaultLanguage = YamlConfiguration.loadConfiguration(new InputStreamReader(this.plugin.getResource("language.yml"), StandardCharsets.UTF_8));
    boolean isChanged = false;
    for (final String key : defaultLanguage.getKeys(true)) {
      if (defaultLanguage.isConfigurationSection(key)) {
        if (this.language.getConfigurationSection(key) == null) {
          this.language.createSection(key);
          isChanged = true;
        }
      } else {
        if (!this.language.isSet(key)) {
          this.language.set(key, defaultLanguage.get(key));
          isChanged = true;
        }
      }
    }

    // The file is rewritten only when at least one key was added, so a language file that is
    // already complete stays untouched on disk.
    if (isChanged) {
      this.plugin.getLogger().info("Adding language entrys.");
      try {
        this.language.save(this.languageFile);
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }

  }

  public File getPlayerDropsFile() {
    return this.playerDropsFile;
  }

  public FileConfiguration getConfig() {
    return this.config;
  }

  public FileConfiguration getMetric() {
    return this.metric;
  }

  public FileConfiguration getLanguage() {
    return this.language;
  }

  public FileConfiguration getPlayerDropsConfig() {
    return this.playerDropsConfig;
  }

  /**
   * These return the map fields themselves, not copies, so changes made through them alter what
   * load() registers.
   */
  public Map<Material, FileConfiguration> getBlockConfigurations() {
    return this.blockConfigurations;
  }

  public Map<EntityType, FileConfiguration> getEntityConfigurations() {
    return this.entityConfigurations;
  }

  public Map<String, FileConfiguration> getMythicConfigurations() {
    return this.mythicConfigurations;
  }

  public Map<String, FileConfiguration> getLibConfigurations() {
    return this.libConfigurations;
  }

  public FileConfiguration getFishingConfiguration() {
    return this.fishingConfiguration;
  }

}
