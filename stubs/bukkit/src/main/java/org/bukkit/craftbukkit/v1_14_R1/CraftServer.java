// Part of the stand-in server: the plain in-memory server behind the Bukkit API (plugins, world, players, output).
package org.bukkit.craftbukkit.v1_14_R1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemFormat;
import org.bukkit.craftbukkit.v1_14_R1.plugin.PluginInfo;
import org.bukkit.craftbukkit.v1_14_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs a single-world server in memory: it finds plugins, orders them so hard and soft
 * dependencies load first, creates and enables them, then serves console lines through
 * ConsoleLines, printing every output line both to stdout and to a list that console() returns a
 * slice of. Unlike CraftBukkit, it ticks only when tick() is called, as console() does after each
 * line, not about 20 times a second.
 */
public class CraftServer implements Server {

  private static final DecimalFormat COORDINATE = new DecimalFormat("0.0##", DecimalFormatSymbols.getInstance(Locale.ROOT));

  private final File directory;
  private final List<String> output = Collections.synchronizedList(new ArrayList<>());
  private final CraftWorld world;
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final CraftScheduler scheduler = new CraftScheduler();
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final CommandMap commandMap = new CommandMap();
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final List<Entity> pendingSpawns = new ArrayList<>();
  private final ConsoleLines consoleLines = new ConsoleLines(this);
  private int nextEntityId = 1;
  private boolean stopped;

  private CraftServer(File directory) {
    this.directory = directory;
    HandlerList.unregisterAll();
    Bukkit.setServer(this);
    this.world = new CraftWorld(this, "world");
  }

  /**
   * Starts a server in the folder, loading every plugin.yml on the class path except the skipped plugin names.
   */
  public static CraftServer start(File directory, String... skip) {
    CraftServer server = new CraftServer(directory);
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = CraftServer.class.getClassLoader();
    }
    Set<String> skipped = new HashSet<>(Arrays.asList(skip));
    List<PluginInfo> found = new ArrayList<>();
    try {
      // Plugins come from plugin.yml resources on the class path and all share one class loader,
      // while CraftBukkit reads the jars in its plugins folder and gives each plugin its own
      // loader.
      Enumeration<URL> urls = loader.getResources("plugin.yml");
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        try (InputStream in = url.openStream()) {
          PluginDescriptionFile description = new PluginDescriptionFile(in);
          String text = url.toString();
          if (!skipped.contains(description.getName())) {
            found.add(server.info(description, text.substring(0, text.length() - "plugin.yml".length())));
          }
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("Could not read the class path", e);
    }
    server.loadPlugins(found, loader);
    return server;
  }

  /**
   * Starts a server in the folder with the plugin jars (the console main).
   */
  public static CraftServer startWithJars(File directory, List<File> jars) {
    CraftServer server = new CraftServer(directory);
    List<PluginInfo> found = new ArrayList<>();
    List<URL> urls = new ArrayList<>();
    for (File jar : jars) {
      try (JarFile jarFile = new JarFile(jar)) {
        urls.add(jar.toURI().toURL());
        ZipEntry entry = jarFile.getEntry("plugin.yml");
        if (entry != null) {
          try (InputStream in = jarFile.getInputStream(entry)) {
            found.add(server.info(new PluginDescriptionFile(in), "jar:" + jar.toURI() + "!/"));
          }
        }
      } catch (IOException | IllegalArgumentException e) {
        server.print("[SEVERE] [Server] Could not load '" + jar + "': " + e.getMessage());
      }
    }
    // Likewise, all the given jars share one URLClassLoader rather than one loader per plugin.
    server.loadPlugins(found, new URLClassLoader(urls.toArray(new URL[0]), CraftServer.class.getClassLoader()));
    return server;
  }

  private PluginInfo info(PluginDescriptionFile description, String resourceBase) {
    return new PluginInfo(description, new File(this.directory, "plugins/" + description.getName()), resourceBase);
  }

  private void loadPlugins(List<PluginInfo> found, ClassLoader loader) {
    writeMetricsConfig();
    Map<String, PluginInfo> byName = new LinkedHashMap<>();
    found.forEach(info -> byName.putIfAbsent(info.description().getName(), info));
    List<PluginInfo> order = new ArrayList<>();
    Set<String> visiting = new HashSet<>();
    for (PluginInfo info : byName.values()) {
      visit(info, byName, order, visiting);
    }
    List<Plugin> loaded = new ArrayList<>();
    for (PluginInfo info : order) {
      PluginDescriptionFile description = info.description();
      List<String> missing = description.getDepend().stream()
          .filter(name -> this.pluginManager.getPlugin(name) == null).toList();
      if (!missing.isEmpty()) {
        print("[SEVERE] [Server] Could not load '" + description.getName() + "': Unknown dependency " + missing);
        continue;
      }
      try {
        PluginInfo.PENDING.set(info);
        Plugin plugin = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor()
            .newInstance();
        this.pluginManager.addPlugin(plugin);
        registerCommands(plugin);
        loaded.add(plugin);
      } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
        print("[SEVERE] [Server] Could not load '" + description.getName() + "': " + e);
        e.printStackTrace();
      } finally {
        PluginInfo.PENDING.remove();
      }
    }
    loaded.forEach(Plugin::onLoad);
    for (Plugin plugin : loaded) {
      print("[INFO] [" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
      try {
        ((JavaPlugin) plugin).setEnabled(true);
      } catch (Throwable e) {
        print("[SEVERE] [Server] Error occurred while enabling " + plugin.getDescription().getFullName() + ": " + e);
        e.printStackTrace();
        disablePlugin(plugin);
      }
    }
    flushSpawns();
    print("[INFO] [Server] Done (" + loaded.size() + " plugins)");
  }

  private void visit(PluginInfo info, Map<String, PluginInfo> byName, List<PluginInfo> order, Set<String> visiting) {
    String name = info.description().getName();
    if (order.contains(info) || !visiting.add(name)) {
      return;
    }
    List<String> before = new ArrayList<>(info.description().getDepend());
    before.addAll(info.description().getSoftDepend());
    for (String dependency : before) {
      PluginInfo other = byName.get(dependency);
      if (other != null) {
        visit(other, byName, order, visiting);
      }
    }
    order.add(info);
  }

  private void registerCommands(Plugin plugin) {
    plugin.getDescription().getCommands().keySet()
        .forEach(name -> this.commandMap.register(plugin.getName(), new PluginCommand(name, plugin)));
  }

  /**
   * bStats must never send from here: its config is written disabled before any plugin starts.
   */
  private void writeMetricsConfig() {
    // CraftBukkit writes no such file; here it exists, turned off, before any plugin starts, so
    // bStats in a plugin reads metrics as disabled.
    File config = new File(this.directory, "plugins/bStats/config.yml");
    if (!config.exists()) {
      try {
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "enabled: false\nserverUuid: " + UUID.randomUUID()
            + "\nlogFailedRequests: false\nlogSentData: false\nlogResponseStatusText: false\n", StandardCharsets.UTF_8);
      } catch (IOException e) {
        throw new IllegalStateException("Could not write " + config, e);
      }
    }
  }

  public void disablePlugin(Plugin plugin) {
    if (plugin.isEnabled()) {
      print("[INFO] [" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
      try {
        ((JavaPlugin) plugin).setEnabled(false);
      } catch (Throwable e) {
        print("[SEVERE] [Server] Error occurred while disabling " + plugin.getDescription().getFullName() + ": " + e);
        e.printStackTrace();
      }
    }
    this.scheduler.cancelTasks(plugin);
    HandlerList.unregisterAll(plugin);
    this.servicesManager.unregisterAll(plugin);
  }

  /**
   * Disables every plugin (reverse load order) and clears Bukkit.getServer().
   */
  public void stop() {
    if (this.stopped) {
      return;
    }
    this.stopped = true;
    new ArrayList<>(this.players.values()).forEach(Player::closeInventory);
    List<Plugin> plugins = this.pluginManager.getPluginList();
    Collections.reverse(plugins);
    plugins.forEach(this::disablePlugin);
    print("[INFO] [Server] Stopped");
    Bukkit.setServer(null);
  }

  public boolean isStopped() {
    return this.stopped;
  }

  /**
   * Runs one console line, then one tick; returns the output lines this produced.
   */
  public List<String> console(String line) {
    int start = this.output.size();
    try {
      this.consoleLines.run(line.trim());
    } catch (ArrayIndexOutOfBoundsException e) {
      print("error: missing arguments in '" + line + "'");
    } catch (RuntimeException e) {
      print("error: " + (e instanceof IllegalArgumentException && e.getMessage() != null ? e.getMessage() : e));
      if (!(e instanceof IllegalArgumentException)) {
        e.printStackTrace();
      }
    }
    flushSpawns();
    if (!this.stopped) {
      tick();
    }
    synchronized (this.output) {
      return new ArrayList<>(this.output.subList(start, this.output.size()));
    }
  }

  public List<String> getOutput() {
    synchronized (this.output) {
      return new ArrayList<>(this.output);
    }
  }

  public void tick() {
    this.scheduler.tick();
    this.world.tick();
    flushSpawns();
  }

  /**
   * Prints one output line (colour codes stripped).
   */
  public void print(String line) {
    String plain = ChatColor.stripColor(line);
    this.output.add(plain);
    System.out.println(plain);
  }

  public int nextEntityId() {
    return this.nextEntityId++;
  }

  public void announceSpawn(Entity entity) {
    this.pendingSpawns.add(entity);
  }

  /**
   * Prints the entities added since the last call, as they are now.
   */
  public void flushSpawns() {
    List<Entity> spawned = new ArrayList<>(this.pendingSpawns);
    this.pendingSpawns.clear();
    spawned.forEach(entity -> print("spawned " + entity.describe() + " at " + format(entity.getLocation())));
  }

  public static String format(Location location) {
    return COORDINATE.format(location.getX()) + " " + COORDINATE.format(location.getY()) + " "
        + COORDINATE.format(location.getZ());
  }

  public void printOpened(HumanEntity player, InventoryView view) {
    print("[" + player.getName() + "] opened \"" + view.getTitle() + "\" (" + view.getType() + ", "
        + view.getTopInventory().getSize() + " slots)");
    printSlots(view.getTopInventory());
  }

  public void printSlots(Inventory inventory) {
    for (int slot = 0; slot < inventory.getSize(); slot++) {
      ItemStack item = inventory.getItem(slot);
      if (item != null) {
        print(slot + ": " + CraftItemFormat.format(item));
      }
    }
  }

  public Logger createLogger(String name) {
    // Plugin loggers are anonymous, drop records below INFO and print through print(), where
    // CraftBukkit's plugin loggers pass records on to the server logger.
    Logger created = Logger.getAnonymousLogger();
    created.setUseParentHandlers(false);
    created.setLevel(Level.ALL);
    SimpleFormatter formatter = new SimpleFormatter();
    created.addHandler(new Handler() {
      @Override
      public void publish(LogRecord record) {
        if (record.getLevel().intValue() < Level.INFO.intValue()) {
          return;
        }
        String text = formatter.formatMessage(record);
        if (record.getThrown() != null) {
          text += ": " + record.getThrown();
          record.getThrown().printStackTrace();
        }
        for (String part : text.split("\n")) {
          print("[" + record.getLevel().getName() + "] [" + name + "] " + part);
        }
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    });
    return created;
  }

  public CraftWorld getWorld() {
    return this.world;
  }

  public void addPlayer(Player player) {
    this.players.put(player.getName().toLowerCase(Locale.ROOT), player);
  }

  public void removePlayer(Player player) {
    this.players.remove(player.getName().toLowerCase(Locale.ROOT));
  }

  /**
   * Chat from a player: AsyncPlayerChatEvent, then the line "<name> text" unless cancelled.
   */
  public void chat(Player player, String message) {
    // The event is called on the current thread, and the printed line ignores any format or
    // recipients, which CraftBukkit uses to build and address chat.
    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
    this.pluginManager.callEvent(event);
    if (!event.isCancelled()) {
      print("<" + player.getDisplayName() + "> " + event.getMessage());
    }
  }

  /**
   * Runs a command line for a sender without echoing it; false (and a message) when unknown.
   */
  public boolean runCommand(CommandSender sender, String commandLine) {
    String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
    if (this.commandMap.dispatch(sender, line)) {
      return true;
    }
    sender.sendMessage("Unknown command. Type \"/help\" for help.");
    return false;
  }

  // Server

  @Override
  public String getName() {
    return "CraftBukkit";
  }

  @Override
  public String getVersion() {
    // A fixed text, not the version of a real build.
    return "stand-in (MC: 1.17.1)";
  }

  @Override
  public boolean getOnlineMode() {
    return false;
  }

  @Override
  public Collection<? extends Player> getOnlinePlayers() {
    return Collections.unmodifiableCollection(new ArrayList<>(this.players.values()));
  }

  @Override
  public Player getPlayer(String name) {
    return this.players.get(name.toLowerCase(Locale.ROOT));
  }

  @Override
  public World getWorld(String name) {
    return this.world.getName().equals(name) ? this.world : null;
  }

  @Override
  public List<World> getWorlds() {
    // Only this one world exists; CraftBukkit by default also loads a nether and an end world.
    return List.of(this.world);
  }

  @Override
  public BukkitScheduler getScheduler() {
    return this.scheduler;
  }

  @Override
  public PluginManager getPluginManager() {
    return this.pluginManager;
  }

  @Override
  public ServicesManager getServicesManager() {
    return this.servicesManager;
  }

  @Override
  public CommandMap getCommandMap() {
    return this.commandMap;
  }

  @Override
  public ConsoleCommandSender getConsoleSender() {
    return this.console;
  }

  /**
   * A command a plugin dispatches: printed as "<sender> issued server command: /<line>", then run.
   */
  @Override
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    // CraftBukkit's dispatchCommand prints no such line itself.
    print(sender.getName() + " issued server command: /" + commandLine);
    return runCommand(sender, commandLine);
  }

  @Override
  public Inventory createInventory(InventoryHolder holder, int size, String title) {
    if (size % 9 != 0 || size <= 0 || size > 54) {
      throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54, not "
          + size);
    }
    return new Inventory(holder, InventoryType.CHEST, size, title);
  }

  @Override
  public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
    return new Inventory(holder, type, type.getDefaultSize(), title);
  }

  @Override
  public Inventory createInventory(InventoryHolder holder, InventoryType type) {
    return createInventory(holder, type, type.getDefaultTitle());
  }
}
