/*
 * Declares the callback-based operation for letting a player choose an enchantment and level.
 */
package com.mibeto.advanceddropmanager.util;

import java.util.function.BiConsumer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

public interface IEnchantmentChooser {

  void choose(Player player, BiConsumer<Enchantment, Integer> consumer);

}
