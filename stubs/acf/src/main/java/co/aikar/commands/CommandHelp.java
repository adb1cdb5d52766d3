// Stand-in for the ACF command framework (co.aikar.commands.CommandHelp): only what this project uses.
package co.aikar.commands;

/**
 * The help page of one root command, injected into a handler parameter.
 */
public class CommandHelp {

  private final CommandRouter router;
  private final String label;

  CommandHelp(CommandRouter router, String label) {
    this.router = router;
    this.label = label;
  }

  /**
   * Sends the issuer one line per subcommand it may run: {@code /label sub <syntax>}.
   */
  public void showHelp(CommandIssuer issuer) {
    this.router.sendHelpPage(issuer.sender, this.label);
  }

}
