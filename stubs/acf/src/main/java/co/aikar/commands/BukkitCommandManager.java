// Stand-in for the ACF command framework (co.aikar.commands.BukkitCommandManager): only what this project uses.
package co.aikar.commands;

import co.aikar.commands.annotation.CommandAlias;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Registers annotated command classes of one plugin into the server's command map.
 */
public class BukkitCommandManager {

  private final Plugin plugin;
  private final CommandCompletions<BukkitCommandCompletionContext> completions = new CommandCompletions<>();

  public BukkitCommandManager(Plugin plugin) {
    this.plugin = plugin;
  }

  public CommandCompletions<BukkitCommandCompletionContext> getCommandCompletions() {
    return this.completions;
  }

  /**
   * Registers every name of the class's {@code @CommandAlias} ({@code a|b|c}) as a command of the
   * plugin. Every completion a {@code @Values} names must be registered before.
   */
  public void registerCommand(BaseCommand command) {
    CommandAlias alias = command.getClass().getAnnotation(CommandAlias.class);
    if (alias == null) {
      throw new IllegalArgumentException(command.getClass().getName() + " has no @CommandAlias");
    }
    CommandRouter router = new CommandRouter(this.plugin, this.completions, command);
    for (String name : alias.value().split("\\|")) {
      Bukkit.getCommandMap().register(this.plugin.getName(), new CommandRouter.AliasCommand(name, router));
    }
  }

  /**
   * The help page is always available in this stand-in, so there is nothing to enable.
   */
  public void enableUnstableAPI(String api) {
  }

}
