// Stand-in for the Bukkit API (org.bukkit.command.CommandMap): known commands by label and alias.
package org.bukkit.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.ChatColor;

public class CommandMap {

  private final Map<String, Command> knownCommands = new LinkedHashMap<>();

  public boolean register(String fallbackPrefix, Command command) {
    String main = command.getName().toLowerCase(Locale.ROOT).trim();
    this.knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT).trim() + ":" + main, command);
    return this.knownCommands.putIfAbsent(main, command) == null;
  }

  public Command getCommand(String name) {
    return this.knownCommands.get(name.toLowerCase(Locale.ROOT));
  }

  /**
   * Runs a command line (without the leading slash); false when no command has that label.
   */
  public boolean dispatch(CommandSender sender, String commandLine) {
    String[] parts = commandLine.split(" ", -1);
    String label = parts[0].toLowerCase(Locale.ROOT);
    Command target = getCommand(label);
    if (target == null) {
      return false;
    }
    // Unlike Bukkit's map, which rethrows a failure as a CommandException, this stub messages the
    // sender and prints the trace itself.
    try {
      target.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
    } catch (RuntimeException e) {
      sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
      new IllegalStateException("Unhandled exception executing '" + commandLine + "'", e).printStackTrace();
    }
    return true;
  }
}
