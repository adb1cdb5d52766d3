/*
 * Pays money through the Vault economy as a loot entry, with the amount taken from a placeholder
 * expression evaluated for the receiving player. The entity, location and inventory drop paths all
 * lead to the single-player method, so the amount goes into the player's balance and is announced
 * in chat instead of being placed in the world. The remaining methods supply the menu icon, names,
 * lore help text and a fixed priority.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilSupport;
import com.mibeto.smilecore.vault.VaultProvider;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
public class MoneyLootable implements Lootable {

  /**
   * Evaluated once per payout; its original text is what the icon and top names display.
   */
  @Getter
  private final PlaceholderExpression internalExpression;

  @Override
  public void appendTo(Entity entity, Player player) {
    // The entity is ignored; the money goes straight to the player's balance.
    this.applyTo(player);
  }

  @Override
  public void applyTo(Location location, Player player) {
    this.applyTo(player);
  }

  @Override
  public void applyTo(Player player) {
    // Without Vault there is no economy to pay into, and without a player no one to pay, so this
    // loot does nothing, and no message is sent either.
    if (!UtilSupport.isVaultInstalled() || player == null) {
      return;
    }
    // Evaluated at payout time, so placeholders reflect the player right now, e.g. level 10 with
    // "%player_level% * 0.5 + 5" pays 10.0.
    double money = this.internalExpression.evaluate(player);
    VaultProvider.getEconomy().depositPlayer(player, money);
    String name = VaultProvider.getEconomy().currencyNamePlural();
    // The amount is printed with one decimal and the plural currency name, e.g. 12.36 shows as
    // 12.4 even though the full value was deposited.
    player.sendMessage(
        Translations.translate("§fYou loot §6%.1f %s").formatted(money, name));
  }

  @Override
  public void applyTo(Inventory inventory, Location dropLoc, Player breaker) {
    // The inventory is not used, and the location overload ignores dropLoc, so this only pays the
    // breaker.
    this.applyTo(dropLoc, breaker);
  }

  @Override
  public boolean hasLocationApplication() {
    return true;
  }

  @Override
  public boolean hasPlayerApplication() {
    return true;
  }

  @Override
  public boolean hasInventoryApplication() {
    return true;
  }

  @Override
  public List<String> getLoreRepresentation() {
    return List.of("", Translations.translate("§7Money to drop."),
        Translations.translate("§7You can use PlaceholderAPI variables"),
        Translations.translate("§7and arithmetic expressions for"),
        Translations.translate("§7more control."), "",
        Translations.translate("§7Examples:"), "",
        Translations.translate("§75 plus half of the players level:"),
        "§7%player_level% * 0.5 + 5",
        "", Translations.translate("§7Random number between 10 and 50:"),
        "§7%random_number% % (50 - 10 + 1) + 10",
        "", Translations.translate("§720 if the players y is below 50. Otherwise 0:"),
        "§7(%player_y% < 50) * 20");
  }

  @Override
  public String getIconName() {
    return Translations.translate("§eMoney: §f%s").formatted(this.internalExpression.getOriginal());
  }

  @Override
  public String getTopName() {
    return Translations.translate("§6Money: §f%s").formatted(this.internalExpression.getOriginal());
  }

  @Override
  public ItemStack getIconBaseItem() {
    // The enchantment is there only for the glint; HIDE_ENCHANTS keeps its line out of the
    // tooltip.
    return new ItemBuilder(Material.GOLD_INGOT).enchant(Enchantment.ARROW_DAMAGE, 1).flag(ItemFlag.HIDE_ENCHANTS).build();
  }

  @Override
  public int getPriority() {
    // Fixed priority of 40, against 45 for the experience loot.
    return 40;
  }

}
