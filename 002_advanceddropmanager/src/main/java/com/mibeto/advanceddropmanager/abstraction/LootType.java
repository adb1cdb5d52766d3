/*
 * Lists the kinds of loot a user can add. Each kind has a menu icon, a translated display name, a
 * factory for a default Lootable and a supported flag. supply runs the factory and, for containers
 * only, also registers the new container with the shared DropManager.
 */
package com.mibeto.advanceddropmanager.abstraction;

import com.mibeto.advanceddropmanager.loot.CommandLootable;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.MoneyLootable;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.advanceddropmanager.utils.DropManagerHeads;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.UtilSupport;

import java.util.UUID;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@Getter
public enum LootType {

  /**
   * Only the CONTAINER factory uses the UUID. The others ignore it and build fixed defaults, such
   * as a stick item, an expression of 5 or the command "help".
   */
  CONTAINER(DropManagerHeads.COMMON_LOOT.getItem(), Translations.translate("§eContainer"), (id) -> new LootContainer(id, Translations.translate("NO_NAME")), true),
  ITEM(new ItemStack(Material.STICK), Translations.translate("§eItem"), (id) -> new ItemLootable(new ItemStack(Material.STICK)), true),
  EXP(new ItemStack(Material.EXPERIENCE_BOTTLE), Translations.translate("§eExperience"), (id) -> new XPLootable(new PlaceholderExpression("5")), true),
  /**
   * MONEY is the only type whose supported flag can be false. The flag is taken from
   * UtilSupport.isVaultInstalled() when the enum is initialized, not on each call.
   */
  MONEY(new ItemStack(Material.GOLD_INGOT), Translations.translate("§eMoney"), (id) -> new MoneyLootable(new PlaceholderExpression("5")),  UtilSupport.isVaultInstalled()),
  COMMAND(new ItemStack(Material.COMMAND_BLOCK), Translations.translate("§eCommand"), (id) -> new CommandLootable("help", true), true);

  private final ItemStack baseIcon;
  private final String name;
  /**
   * No getter is generated, so callers can create loot only through supply.
   */
  @Getter(AccessLevel.NONE)
  private final Function<UUID, Lootable> lootableSupplier;
  private final boolean supported;

  public Lootable supply(UUID parent) {
    Lootable supplied = this.lootableSupplier.apply(parent);
    // Containers are added to the DropManager. Every other type is returned without being
    // registered anywhere.
    if(supplied instanceof LootContainer) {
      DropManager.getInstance().addContainer((LootContainer) supplied);
    }
    return supplied;
  }

  LootType(ItemStack baseIcon, String name, Function<UUID, Lootable> lootableSupplier, boolean supported) {
    this.baseIcon = baseIcon;
    this.name = name;
    this.lootableSupplier = lootableSupplier;
    this.supported = supported;
  }

}
