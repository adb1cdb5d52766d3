// Stand-in for the Bukkit API (org.bukkit.command.ConsoleCommandSender): prints "[console] text".
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;

public class ConsoleCommandSender implements CommandSender {

  @Override
  public void sendMessage(String message) {
    if (message != null) {
      for (String line : message.split("\n")) {
        ((CraftServer) Bukkit.getServer()).print("[console] " + line);
      }
    }
  }

  @Override
  public String getName() {
    return "CONSOLE";
  }

  @Override
  public boolean hasPermission(String name) {
    // This grants every permission; on a real server the console is refused permissions that
    // default to false.
    return true;
  }
}
