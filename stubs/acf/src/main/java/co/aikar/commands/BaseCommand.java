// Stand-in for the ACF command framework (co.aikar.commands.BaseCommand): only what this project uses.
package co.aikar.commands;

/**
 * A command class: annotated with {@code @CommandAlias}, its public methods with {@code @Subcommand},
 * {@code @Default} or {@code @HelpCommand}; handed to {@link BukkitCommandManager#registerCommand}.
 */
public abstract class BaseCommand {
}
