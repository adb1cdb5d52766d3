// Stand-in for Vault's economy (net.milkbowl.vault.economy.Economy): balances kept in memory by player name.
package net.milkbowl.vault.economy;

import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

  private final String currencyNamePlural;
  private final Map<String, Double> balances;

  public Economy(final String currencyNamePlural, final Map<String, Double> balances) {
    this.currencyNamePlural = currencyNamePlural;
    this.balances = balances;
  }

  public String currencyNamePlural() {
    return this.currencyNamePlural;
  }

  public double getBalance(final Player player) {
    return this.balances.getOrDefault(player.getName(), 0D);
  }

  /**
   * Adds to the balance kept under the player's name and returns nothing, where Vault's
   * depositPlayer returns an EconomyResponse.
   */
  public void depositPlayer(final Player player, final double amount) {
    this.balances.merge(player.getName(), amount, Double::sum);
  }

}
