// Stand-in for the ACF command framework (co.aikar.commands.BukkitCommandCompletionContext): only what this project uses.
package co.aikar.commands;

/**
 * Handed to completion handlers. The project's handlers read nothing from it.
 */
public class BukkitCommandCompletionContext {

  BukkitCommandCompletionContext() {
  }

}
