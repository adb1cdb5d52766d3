// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command routed to its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

  private final Plugin owningPlugin;
  private CommandExecutor executor;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owningPlugin = owner;
    this.executor = owner;
  }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    if (!this.owningPlugin.isEnabled() || !testPermission(sender)) {
      return true;
    }
    boolean success = this.executor.onCommand(sender, this, commandLabel, args);
    if (!success && !getUsage().isEmpty()) {
      for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
        sender.sendMessage(line);
      }
    }
    return success;
  }

  public Plugin getPlugin() {
    return this.owningPlugin;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor == null ? this.owningPlugin : executor;
  }
}
