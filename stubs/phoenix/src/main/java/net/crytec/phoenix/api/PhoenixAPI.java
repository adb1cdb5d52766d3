// Stand-in for the PhoenixAPI plugin (net.crytec.phoenix.api.PhoenixAPI): only the members this project calls.
package net.crytec.phoenix.api;

import java.io.File;
import net.crytec.phoenix.api.holograms.PhoenixHologramManager;
import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.InventoryListener;
import net.crytec.phoenix.api.persistentblocks.PhoenixPersistentBlocks;
import net.crytec.phoenix.api.utils.LanguageHelper;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The library plugin: inventory and anvil listeners, holograms and persistent blocks. Saved blocks are read
 * on enable and handed to their types on the first tick, when the plugins depending on this one have
 * registered those types.
 */
public class PhoenixAPI extends JavaPlugin {

  private static PhoenixAPI instance;

  private LanguageHelper languageHelper;
  private PhoenixHologramManager hologramManager;
  private PhoenixPersistentBlocks persistentBlockManager;

  public static PhoenixAPI get() {
    return instance;
  }

  @Override
  public void onEnable() {
    instance = this;
    this.languageHelper = new LanguageHelper();
    this.hologramManager = new PhoenixHologramManager(this);
    this.persistentBlockManager = new PhoenixPersistentBlocks(new File(this.getDataFolder(), "blocks.yml"));
    Bukkit.getPluginManager().registerEvents(new InventoryListener(), this);
    Bukkit.getPluginManager().registerEvents(new AnvilGUI.AnvilListener(), this);
    Bukkit.getPluginManager().registerEvents(this.persistentBlockManager, this);
    Bukkit.getScheduler().runTask(this, this.persistentBlockManager::loadSaved);
    Bukkit.getScheduler().runTaskTimer(this, this.persistentBlockManager::tick, 1L, 1L);
  }

  @Override
  public void onDisable() {
    this.persistentBlockManager.save();
  }

  public LanguageHelper getLanguageHelper() {
    return this.languageHelper;
  }

  public PhoenixHologramManager getHologramManager() {
    return this.hologramManager;
  }

  public PhoenixPersistentBlocks getPersistentBlockManager() {
    return this.persistentBlockManager;
  }
}
