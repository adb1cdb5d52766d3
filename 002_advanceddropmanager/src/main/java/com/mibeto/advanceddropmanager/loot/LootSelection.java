/*
 * The two ways a LootContainer picks loot, each with a translated display name and a head icon,
 * both built once when the enum is first loaded.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.utils.DropManagerHeads;
import com.mibeto.smilecore.language.Translations;

import lombok.Getter;

import org.bukkit.inventory.ItemStack;

public enum LootSelection {

  /**
   * Default selection for new containers.
   */
  ALL(
     Translations.translate("§6Try to drop: §fAll"),
     DropManagerHeads.DOUBLE_SMOOTH_STONE.getItem()
  ),
  ONE(
     Translations.translate("§6Try to drop: §fOne"),
     DropManagerHeads.SMOOTH_STONE.getItem()
  );

  @Getter
  private final String name;
  @Getter
  private final ItemStack baseItem;

  LootSelection(String name, ItemStack baseItem) {
    this.name = name;
    this.baseItem = baseItem;
  }

}
