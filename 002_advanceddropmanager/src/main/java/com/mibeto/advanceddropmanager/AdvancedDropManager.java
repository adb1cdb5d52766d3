/*
 * Bootstraps the plugin on enable. It registers Gson adapters for loot types and loads or creates
 * the config and the DropManager. It then wires the drop listener, the timed backup task, the
 * optional mob hook, and the command with its tab completions. The loaded DropManager becomes the
 * shared instance, and every later step reads it through DropManager.getInstance(), so setInstance
 * must run before them. That instance is saved on a timer while the server runs and once more in
 * onDisable.
 */
package com.mibeto.advanceddropmanager;

import co.aikar.commands.BukkitCommandManager;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.bstats.bukkit.Metrics;
import com.mibeto.advanceddropmanager.commands.AdvancedDropManagerCommand;
import com.mibeto.advanceddropmanager.hooks.MythicMobsHook;
import com.mibeto.advanceddropmanager.io.ADMConfig;
import com.mibeto.advanceddropmanager.io.FileManager;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.gson.ItemLootableSerializable;
import com.mibeto.advanceddropmanager.manager.DropListener;
import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.smilecore.json.GsonProvider;
import com.mibeto.smilecore.json.InterfaceAdapter;
import com.mibeto.smilecore.playerblocktracker.PlayerBlockTracker;
import com.mibeto.smilecore.tasks.TaskManager;
import com.mibeto.smilecore.util.Lazy;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class AdvancedDropManager extends JavaPlugin {

  /**
   * Resolved through JavaPlugin.getPlugin, which looks up the loaded instance of this class, so
   * log can be called from static code without a plugin reference.
   */
  private static final Lazy<AdvancedDropManager> LAZY_INSTANCE = new Lazy<>(() -> JavaPlugin.getPlugin(AdvancedDropManager.class));

  /**
   * Hands the plugin's logger to the caller's consumer, for example log(l -> l.info("...")).
   */
  public static void log(Consumer<Logger> output) {
    output.accept(LAZY_INSTANCE.get().getLogger());
  }

  @Override
  public void onEnable() {
    // Adapters for Lootable and ItemLootable are registered first, before the config and the drop
    // manager are read from file.
    registerGsonAdapter();
    FileManager.getOrCreateConfig();
    PlayerBlockTracker.get(); // Create instance.
    DropManager.setInstance(FileManager.getOrCreateDropManager());
    // Enable fails with an IllegalStateException if no drop manager was loaded or created, before
    // the listener, timer or command can be given a null reference.
    Preconditions.checkState(DropManager.getInstance() != null);
    Bukkit.getPluginManager().registerEvents(new DropListener(DropManager.getInstance()), this);
    // The config gives seconds and the timer takes server ticks at 20 per second, so 300 seconds
    // becomes 6000 ticks, used as both the first delay and the period.
    int savingInterval = ADMConfig.getInstance().getSecondsBetweenBackups() * 20;
    TaskManager.runTaskTimer(() -> FileManager.saveDropManager(DropManager.getInstance()), savingInterval, savingInterval);
    if(MythicMobsHook.isEnabled()) {
      MythicMobsHook.registerListener(this, DropManager.getInstance());
    }
    registerCommandContext(new BukkitCommandManager(this));
    new Metrics(this, 4315);
  }

  private void registerGsonAdapter() {
    GsonProvider.registerTypeAdapter(Lootable.class, new InterfaceAdapter());
    GsonProvider.registerTypeAdapter(ItemLootable.class, new ItemLootableSerializable());
  }

  private void registerCommandContext(BukkitCommandManager commandManager) {
    // Completion lists are built from enum constant names. blockTypes keeps only materials that
    // are blocks, and leafTypes keeps names containing LEAVES, such as OAK_LEAVES.
    List<String> fishingStates = Arrays.stream(PlayerFishEvent.State.values()).map(Enum::toString).toList();
    List<String> entityTypes = Arrays.stream(EntityType.values()).map(Enum::toString).toList();
    List<String> blockTypes = Arrays.stream(Material.values()).filter(Material::isBlock).map(Enum::toString).toList();
    // Copied into an ArrayList because Stream.toList returns an unmodifiable list, and adding
    // "all" below would throw.
    List<String> inventoryTypes = new ArrayList<>(Arrays.stream(InventoryType.values()).map(Enum::toString).toList());
    inventoryTypes.add("all");
    List<String> leafTypes = Arrays.stream(Material.values()).map(Enum::toString).filter(mat -> mat.contains("LEAVES")).toList();
    // These names back the @CommandCompletion and @Values references in
    // AdvancedDropManagerCommand.
    commandManager.getCommandCompletions().registerStaticCompletion("FishState", fishingStates);
    commandManager.getCommandCompletions().registerStaticCompletion("EntityType", entityTypes);
    commandManager.getCommandCompletions().registerStaticCompletion("Leaves", leafTypes);
    commandManager.getCommandCompletions().registerStaticCompletion("BlockType", blockTypes);
    commandManager.getCommandCompletions().registerStaticCompletion("InventoryType", inventoryTypes);
    if(MythicMobsHook.isEnabled()) {
      commandManager.getCommandCompletions().registerCompletion("MMType", MythicMobsHook.getMythicMobsCompletion());
    } else {
      commandManager.getCommandCompletions().registerStaticCompletion("MMType", new ArrayList<>(List.of("Not installed")));
    }
    commandManager.registerCommand(new AdvancedDropManagerCommand(DropManager.getInstance()));
  }

  @Override
  public void onDisable() {
    // Final save on shutdown, on top of the timed backups.
    FileManager.saveDropManager(DropManager.getInstance());
  }

}
