/*
 * Runs the plugin's startup and shutdown and gives other classes shared access to its managers. On
 * enable it builds the core managers, detects optional plugins, registers commands with their tab
 * completions, registers listeners, adds metrics charts and then loads the data files. A task
 * scheduled 20 ticks later sets loadingComplete, and onDisable saves files only once that flag is
 * set. The constructor stores the static instance, so getInstance and the getters reach the same
 * objects. Managers for optional plugins stay null when the plugin is absent, so callers must
 * check for null.
 */
package com.mibeto.advanceddropmanager;

import com.mibeto.advanceddropmanager.chests.LootChestManager;
import com.mibeto.advanceddropmanager.commands.BlockDropCommands;
import com.mibeto.advanceddropmanager.fileIO.FileManager;
import com.mibeto.advanceddropmanager.fileIO.Metrics;
import com.mibeto.advanceddropmanager.listener.DropListener;
import com.mibeto.advanceddropmanager.listener.InventoryListener;
import com.mibeto.advanceddropmanager.manager.AdvancedAbilitiesManager;
import com.mibeto.advanceddropmanager.manager.BlockManager;
import com.mibeto.advanceddropmanager.manager.ConsistencyManager;
import com.mibeto.advanceddropmanager.manager.DropLibManager;
import com.mibeto.advanceddropmanager.manager.EntityManager;
import com.mibeto.advanceddropmanager.manager.FishManager;
import com.mibeto.advanceddropmanager.manager.GUIManager;
import com.mibeto.advanceddropmanager.manager.LeaveDecayManager;
import com.mibeto.advanceddropmanager.manager.LootTableManager;
import com.mibeto.advanceddropmanager.manager.McMMOManager;
import com.mibeto.advanceddropmanager.manager.MythicMobManager;
import com.mibeto.advanceddropmanager.manager.PlaceholderParser;
import com.mibeto.advanceddropmanager.manager.SkillAPIManager;
import com.mibeto.advanceddropmanager.manager.WorldGuardManager;
import com.mibeto.advanceddropmanager.playerdrops.PlayerDropManager;
import com.mibeto.advanceddropmanager.util.EnchantmentChooser_13_Implementation;
import com.mibeto.advanceddropmanager.util.EnchantmentChooser_14_Implementation;
import com.mibeto.advanceddropmanager.util.EntitySpawnMarker;
import com.mibeto.advanceddropmanager.util.HeadProvider;
import com.mibeto.advanceddropmanager.util.IEnchantmentChooser;
import com.mibeto.advanceddropmanager.util.chatInput.ChatInputManager;
import com.mibeto.advanceddropmanager.util.lootables.LootTableEventManager;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import net.crytec.acf.BukkitCommandManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

public class DropManagerCore extends JavaPlugin {

  /**
   * Stays false from construction until the delayed task in onEnable sets it; onDisable reads it
   * to decide whether fileManager.save runs.
   */
  private boolean loadingComplete;

  /**
   * Assigned in the constructor, so it is set before onEnable runs; getInstance returns null only
   * if no instance was ever constructed.
   */
  private static DropManagerCore instance;

  private FileManager fileManager;

  private BlockManager blockManager;
  private EntityManager entityManager;
  private GUIManager guiManager;
  /**
   * Read from the "MessagePrefix" config key in initialiseManager; with Bukkit's getString this is
   * null when the key and any default are missing.
   */
  private String prefix;
  private Metrics metrics;

  private PlaceholderParser placeholderParser;
  /**
   * Set true in checkPluginSupport only when a plugin named "MoneyDrops" is found; it is also what
   * the money metrics chart reports.
   */
  private boolean moneyEnabled = false;
  /**
   * Set true only when a plugin named "Jobs" is found.
   */
  private boolean jobsEnabled = false;
  private ConsistencyManager consistencyManager;
  private FileConfiguration language;
  private HeadProvider headProvider;
  /**
   * Null unless WorldGuard was detected in checkPluginSupport, and the same pattern holds for the
   * MythicMobs, mcMMO, AdvancedAbilities and SkillAPI managers below.
   */
  private WorldGuardManager worldGuardManager;
  private MythicMobManager mythicMobManager;
  private McMMOManager mcmmoManager;
  private AdvancedAbilitiesManager advancedAbilitiesManager;
  private FishManager fishManager;
  private DropLibManager dropLibrary;
  private IEnchantmentChooser enchantmentChooser;
  private LeaveDecayManager leaveDecayManager;
  private SkillAPIManager skillAPIManager;
  private ChatInputManager chatInputManager;
  private PlayerDropManager playerDropManager;
  private LootChestManager lootChestManager;

  public DropManagerCore() {
    this.loadingComplete = false;
    DropManagerCore.instance = this;
  }

  @Override
  public void onLoad() {}

  @Override
  public void onEnable() {
    // The order matters: initialiseManager creates fileManager and guiManager, which setupListener
    // and onDisable use. The MythicMobs manager used by the completion and metrics lambdas is
    // created in checkPluginSupport.
    this.initialiseManager();
    this.checkPluginSupport();
    this.registerCommands();
    this.setupListener();
    this.setupMetrics();
    this.setupVersionChecker();
    // Loading runs after listeners and commands are registered, and after every manager that
    // depends on the loaded data exists.
    this.fileManager.load();
    // 20 ticks is one second at the normal rate of 20 ticks per second. A disable before then
    // skips the save in onDisable.
    Bukkit.getScheduler().runTaskLater(this, () -> {
      this.loadingComplete = true;
    }, 20L);
  }

  @Override
  public void onDisable() {
    if (this.loadingComplete) {
      // Skipping the save before loading finishes keeps files from being overwritten with partly
      // loaded state.
      this.fileManager.save();
    }
    // Unlike the main save, this runs even when loading never completed, handing the player drops
    // file to the player drop manager.
    this.playerDropManager.onDisable(this.fileManager.getPlayerDropsFile());
  }

  private void setupListener() {
    this.getLogger().info("Registering listener...");
    // DropListener gets the whole plugin, while InventoryListener gets only the GUI manager, so
    // guiManager must exist before this runs.
    Bukkit.getPluginManager().registerEvents(new DropListener(this), this);
    Bukkit.getPluginManager().registerEvents(new InventoryListener(this.guiManager), this);
    EntitySpawnMarker.init(this);
    LootTableEventManager.init(this);
    // The created object is not stored here, so any effect it has comes from its constructor.
    new LootTableManager(this);
  }

  private void setupVersionChecker() {}

  /**
   * Each chart's Callable is evaluated when Metrics collects data, so it reports the field values
   * at that time rather than at registration.
   */
  private void setupMetrics() {
    this.getLogger().info("Metrics setup...");
    this.metrics = new Metrics(this);
    this.metrics.addCustomChart(new Metrics.SimplePie("Money_drop_enabled", new Callable<String>() {

      @Override
      public String call() throws Exception {
        // With MoneyDrops installed, checkPluginSupport set moneyEnabled to true, so this returns
        // "MoneyDrop enabled".
        return DropManagerCore.this.moneyEnabled ? "MoneyDrop enabled" : "MoneyDrop disabled";
      }
    }));
    this.metrics.addCustomChart(new Metrics.SimplePie("Mythic_Mobs_enabled", new Callable<String>() {

      @Override
      public String call() throws Exception {
        // The manager is non-null only when the MythicMobs plugin was found, so this mirrors that
        // detection.
        return DropManagerCore.this.mythicMobManager != null ? "MythicMobs enabled" : "MythicMobs disabled";
      }
    }));
  }

  private void initialiseManager() {
    this.getLogger().info("Manager setup...");
    // Writes the full server version text to standard output, next to the logger message above.
    System.out.println(Bukkit.getVersion());
    // The game version in the server version text, such as "(MC: 1.13.2)", selects the 13 chooser;
    // every other server gets the 14 chooser.
    if (Bukkit.getVersion().contains("MC: 1.13")) {
      this.enchantmentChooser = new EnchantmentChooser_13_Implementation();
    } else {
      this.enchantmentChooser = new EnchantmentChooser_14_Implementation();
    }

    this.chatInputManager = new ChatInputManager(this);
    this.headProvider = new HeadProvider(this);
    this.fileManager = new FileManager(this);
    // setup must run before getLanguage and getConfig are used below; otherwise the language and
    // prefix would come from an unprepared file manager.
    this.fileManager.setup();
    this.language = this.fileManager.getLanguage();
    this.consistencyManager = new ConsistencyManager(this);
    this.blockManager = new BlockManager(this);
    this.entityManager = new EntityManager(this);
    this.dropLibrary = new DropLibManager(this);
    this.leaveDecayManager = new LeaveDecayManager(this);
    this.guiManager = new GUIManager(this);
    this.fishManager = new FishManager();
    this.playerDropManager = new PlayerDropManager(this);
    // Read after setup so the loaded config is available.
    this.prefix = this.fileManager.getConfig().getString("MessagePrefix");
    this.lootChestManager = new LootChestManager();
  }

  /**
   * Looks up each supported plugin by name through the plugin manager and either sets a flag,
   * builds a parser, or creates a manager or leaves it null. One log line per plugin records the
   * outcome.
   */
  private void checkPluginSupport() {
    this.getLogger().info("Checking for plugin support...");
    if (Bukkit.getPluginManager().getPlugin("MoneyDrops") == null) {
      this.getLogger().info("MoneyPickup not detected. No money drop support.");
    } else {
      this.getLogger().info("MoneyPickup detected. Money drop support enabled.");
      this.moneyEnabled = true;
    }
    if (Bukkit.getPluginManager().getPlugin("Jobs") == null) {
      this.getLogger().info("JobsReborn not detected. No JobsReborn condition support.");
    } else {
      this.getLogger().info("JobsReborn detected. JobsReborn condition support enabled.");
      this.jobsEnabled = true;
    }
    if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
      this.getLogger().info("Did not find PlaceholderAPI. No variable support for Command Drops other than <player>");
      // The flag tells the parser whether PlaceholderAPI is available; without it, the log says
      // only the player variable is supported.
      this.placeholderParser = new PlaceholderParser(false);
    } else {
      this.getLogger().info("PlaceholderAPI detected. Full variable support for Command Drops enabled.");
      this.placeholderParser = new PlaceholderParser(true);
    }
    if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) {
      this.getLogger().info("Did not find WorldGuard. No WorldGuard condition support.");
      this.worldGuardManager = null;
    } else {
      this.getLogger().info("WorldGuard detected. WorldGuard condition support enabled.");
      this.worldGuardManager = new WorldGuardManager();
    }
    if (Bukkit.getPluginManager().getPlugin("MythicMobs") == null) {
      this.getLogger().info("Did not find MythicMobs. No MythicMobs drop support.");
      this.mythicMobManager = null;
    } else {
      this.getLogger().info("MythicMobs detected. MythicMobs drop support enabled.");
      this.mythicMobManager = new MythicMobManager(this);
    }
    if (Bukkit.getPluginManager().getPlugin("mcMMO") == null) {
      this.getLogger().info("Did not find mcMMO. No mcMMO condition support.");
      this.mcmmoManager = null;
    } else {
      this.getLogger().info("McMMO detected. McMMO condition support enabled.");
      this.mcmmoManager = new McMMOManager();
    }
    if (Bukkit.getPluginManager().getPlugin("AdvancedAbilities") == null) {
      this.getLogger().info("Did not find AdvancedAbilities. No AdvancedAbilities condition support.");
      this.advancedAbilitiesManager = null;
    } else {
      this.getLogger().info("AdvancedAbilities detected. AdvancedAbilities condition support enabled.");
      this.advancedAbilitiesManager = new AdvancedAbilitiesManager();
    }
    if (Bukkit.getPluginManager().getPlugin("SkillAPI") == null) {
      this.getLogger().info("Did not find SkillAPI. No SkillAPI condition support.");
      this.skillAPIManager = null;
    } else {
      this.getLogger().info("SkillAPI detected. SkillAPI condition support enabled.");
      this.skillAPIManager = new SkillAPIManager();
    }
  }

  /**
   * Builds the ACF command manager, registers named tab completions and then registers the block
   * drop commands with it.
   */
  private void registerCommands() {
    final BukkitCommandManager manager = new BukkitCommandManager(this);

    // Computed once at registration: it skips constants whose names start with "LEGACY" and keeps
    // only block materials, so later material changes are not reflected.
    final ImmutableList<String> matCompletion = ImmutableList.copyOf(Arrays.stream(Material.values())
        .filter(mat -> !mat.toString().startsWith("LEGACY"))
        .filter(mat -> mat.isBlock())
        .map(mat -> mat.toString())
        .collect(Collectors.toList()));

    // Keeps only entity types that are alive, also computed once.
    final ImmutableList<String> entCompletion = ImmutableList.copyOf(Arrays.stream(EntityType.values())
        .filter(ent -> ent.isAlive())
        .map(ent -> ent.toString())
        .collect(Collectors.toList()));

    // Evaluated on each completion request, so newly loaded worlds appear without re-registering.
    manager.getCommandCompletions().registerCompletion("worlds", c -> {
      return Bukkit.getWorlds().stream().map(w -> w.getName()).collect(Collectors.toList());
    });
    manager.getCommandCompletions().registerCompletion("boolean", c -> {
      return ImmutableList.<String>builder().add("true").add("false").build();
    });
    manager.getCommandCompletions().registerCompletion("fromto", c -> {
      return ImmutableList.<String>builder().add("from").add("to").build();
    });
    manager.getCommandCompletions().registerCompletion("material", c -> {
      return matCompletion;
    });
    manager.getCommandCompletions().registerCompletion("entity", c -> {
      return entCompletion;
    });
    manager.getCommandCompletions().registerCompletion("CustomContainer", c -> {
      // Returns the current key set of the drop library, so library entries added after startup
      // still complete.
      return this.dropLibrary.getDropLibrary().keySet();
    });
    manager.getCommandCompletions().registerCompletion("mythicentity", c -> {
      // Falls back to an empty list when MythicMobs was not detected, which keeps the completion
      // from calling a null manager.
      return this.mythicMobManager == null ? ImmutableList.of() : this.mythicMobManager.getMythicMobCompletion();
    });

    manager.registerCommand(new BlockDropCommands(this));
    // Turns on ACF's help feature, which the library marks as an unstable API.
    manager.enableUnstableAPI("help");
  }

  /**
   * Reads a single message from the language file; Bukkit returns null when the path is missing
   * and has no default.
   */
  public String getLanguage(final String path) {
    return this.language.getString(path);
  }

  /**
   * Bukkit's getStringList returns an empty list when the path is missing, so callers get no null
   * here.
   */
  public List<String> getLanguageList(final String path) {
    return this.language.getStringList(path);
  }

  public static DropManagerCore getInstance() {
    return instance;
  }

  public FileManager getFileManager() {
    return this.fileManager;
  }

  public BlockManager getBlockManager() {
    return this.blockManager;
  }

  public EntityManager getEntityManager() {
    return this.entityManager;
  }

  public GUIManager getGuiManager() {
    return this.guiManager;
  }

  public String getPrefix() {
    return this.prefix;
  }

  public Metrics getMetrics() {
    return this.metrics;
  }

  public PlaceholderParser getPlaceholderParser() {
    return this.placeholderParser;
  }

  public boolean isMoneyEnabled() {
    return this.moneyEnabled;
  }

  public boolean isJobsEnabled() {
    return this.jobsEnabled;
  }

  public ConsistencyManager getConsistencyManager() {
    return this.consistencyManager;
  }

  /**
   * Returns the whole language configuration captured from the file manager during
   * initialiseManager.
   */
  public FileConfiguration getLanguage() {
    return this.language;
  }

  public HeadProvider getHeadProvider() {
    return this.headProvider;
  }

  /**
   * Null when WorldGuard was not detected; callers must check before using it.
   */
  public WorldGuardManager getWorldGuardManager() {
    return this.worldGuardManager;
  }

  /**
   * Null when MythicMobs was not detected.
   */
  public MythicMobManager getMythicMobManager() {
    return this.mythicMobManager;
  }

  /**
   * Null when mcMMO was not detected.
   */
  public McMMOManager getMcmmoManager() {
    return this.mcmmoManager;
  }

  /**
   * Null when AdvancedAbilities was not detected.
   */
  public AdvancedAbilitiesManager getAdvancedAbilitiesManager() {
    return this.advancedAbilitiesManager;
  }

  public FishManager getFishManager() {
    return this.fishManager;
  }

  public DropLibManager getDropLibrary() {
    return this.dropLibrary;
  }

  /**
   * Returns the 13 chooser on servers whose version text contains "MC: 1.13", and the 14 chooser
   * on every other server.
   */
  public IEnchantmentChooser getEnchantmentChooser() {
    return this.enchantmentChooser;
  }

  public LeaveDecayManager getLeaveDecayManager() {
    return this.leaveDecayManager;
  }

  /**
   * Null when SkillAPI was not detected.
   */
  public SkillAPIManager getSkillAPIManager() {
    return this.skillAPIManager;
  }

  public ChatInputManager getChatInputManager() {
    return this.chatInputManager;
  }

  public PlayerDropManager getPlayerDropManager() {
    return this.playerDropManager;
  }

  public LootChestManager getLootChestManager() {
    return this.lootChestManager;
  }

}
