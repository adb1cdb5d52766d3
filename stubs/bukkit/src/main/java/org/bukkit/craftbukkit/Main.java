// Part of the stand-in server: the console main, "java -jar bukkit.jar <plugin jars...>" in any folder.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;

/**
 * Loads argument jars as plugins and feeds stdin lines to the console; CraftBukkit loads its
 * plugins folder.
 */
public final class Main {

  private Main() {
  }

  public static void main(String[] args) throws IOException {
    List<File> jars = new ArrayList<>();
    for (String arg : args) {
      File jar = new File(arg);
      if (jar.getName().endsWith(".jar") && !jar.getName().startsWith("original-")) {
        jars.add(jar);
      }
    }
    CraftServer server = CraftServer.startWithJars(new File("."), jars);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while (!server.isStopped() && (line = in.readLine()) != null) {
      if (!line.isBlank()) {
        System.out.println("> " + line.trim());
        server.console(line);
      }
    }
    server.stop();
    System.exit(0);
  }
}
