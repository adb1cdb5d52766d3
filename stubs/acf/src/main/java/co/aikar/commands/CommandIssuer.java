// Stand-in for the ACF command framework (co.aikar.commands.CommandIssuer): only what this project uses.
package co.aikar.commands;

import org.bukkit.command.CommandSender;

/**
 * The one who runs a command (a player or the console), injected into a handler parameter.
 */
public class CommandIssuer {

  final CommandSender sender;

  CommandIssuer(CommandSender sender) {
    this.sender = sender;
  }

}
