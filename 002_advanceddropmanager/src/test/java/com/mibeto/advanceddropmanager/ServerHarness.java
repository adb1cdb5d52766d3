package com.mibeto.advanceddropmanager;

import com.mibeto.advanceddropmanager.manager.DropManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemFormat;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server (every plugin.yml on the test class path) in a fresh folder per test,
 * Steve joined as op. One folder per test class: the plugin keeps its data folder for the JVM.
 */
abstract class ServerHarness {

  protected final File dir = new File(this.getClass().getSimpleName());
  protected CraftServer server;

  /**
   * Plugin names left out of the server.
   */
  protected String[] skipped() {
    return new String[0];
  }

  @BeforeEach
  void startFresh() throws IOException {
    if (this.dir.exists()) {
      try (Stream<Path> paths = Files.walk(this.dir.toPath())) {
        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
    this.write("plugins/MythicMobs/config.yml", "mobs:\n  SkeletonKing:\n    type: SKELETON\n");
    this.start();
  }

  @AfterEach
  void stopServer() {
    this.server.stop();
  }

  protected void start() {
    this.server = CraftServer.start(this.dir, this.skipped());
    this.server.console("join Steve op");
  }

  protected void restart() {
    this.server.stop();
    this.start();
  }

  protected void write(String path, String text) throws IOException {
    File file = new File(this.dir, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }

  protected String read(String path) throws IOException {
    return Files.readString(new File(this.dir, path).toPath());
  }

  /**
   * Runs console lines; their output joined by new lines, entity ids left out
   * ("spawned item DIAMOND x1 at 1.5 64.5 1.5").
   */
  protected String run(String... lines) {
    return Arrays.stream(lines).flatMap(line -> this.server.console(line).stream())
        .map(line -> line.replaceAll("^spawned (\\w+) \\d+", "spawned $1"))
        .collect(Collectors.joining("\n"));
  }

  /**
   * The id of the entity that a console line spawned.
   */
  protected String spawn(String line) {
    String out = String.join("\n", this.server.console(line));
    return out.replaceAll("(?s).*(?:spawned \\w+|as entity) (\\d+).*", "$1");
  }

  protected static DropManager drops() {
    return DropManager.getInstance();
  }

  protected static Player steve() {
    return Bukkit.getPlayer("Steve");
  }

  /**
   * A slot of Steve's open view as the console prints it, or null when empty.
   */
  protected static String slot(int slot) {
    ItemStack item = steve().getOpenInventory().getTopInventory().getItem(slot);
    return item == null ? null : CraftItemFormat.format(item);
  }

  protected static String title() {
    return steve().getOpenInventory().getTitle();
  }

}
