// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command routed to its plugin.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

  private final Plugin owningPlugin;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owningPlugin = owner;
  }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    return !this.owningPlugin.isEnabled() || this.owningPlugin.onCommand(sender, this, commandLabel, args);
  }
}
