// Stand-in for the Bukkit API (org.bukkit.command.CommandSender).
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public interface CommandSender {

  void sendMessage(String message);

  void sendMessage(String... messages);

  String getName();

  boolean hasPermission(String name);

  boolean isOp();

  void setOp(boolean value);

  default Server getServer() {
    return Bukkit.getServer();
  }
}
