// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the vanilla enchantments by Bukkit name.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

/**
 * Each constant here is a concrete enchantment with a fixed name and maximum level, added to both
 * lookup maps as the class loads, so getByName, getByKey and values work with no server. In Bukkit
 * the constants are wrappers that delegate to what the server registers, and the lookups stay
 * empty until it does. Here values() also keeps declaration order, whereas Bukkit keeps both maps
 * in a HashMap with no defined order.
 */
public class Enchantment {

  private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
  private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

  public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL", "protection", 4);
  public static final Enchantment PROTECTION_FIRE = of("PROTECTION_FIRE", "fire_protection", 4);
  public static final Enchantment PROTECTION_FALL = of("PROTECTION_FALL", "feather_falling", 4);
  public static final Enchantment PROTECTION_EXPLOSIONS = of("PROTECTION_EXPLOSIONS", "blast_protection", 4);
  public static final Enchantment PROTECTION_PROJECTILE = of("PROTECTION_PROJECTILE", "projectile_protection", 4);
  public static final Enchantment OXYGEN = of("OXYGEN", "respiration", 3);
  public static final Enchantment WATER_WORKER = of("WATER_WORKER", "aqua_affinity", 1);
  public static final Enchantment THORNS = of("THORNS", "thorns", 3);
  public static final Enchantment DEPTH_STRIDER = of("DEPTH_STRIDER", "depth_strider", 3);
  public static final Enchantment FROST_WALKER = of("FROST_WALKER", "frost_walker", 2);
  public static final Enchantment BINDING_CURSE = of("BINDING_CURSE", "binding_curse", 1);
  public static final Enchantment DAMAGE_ALL = of("DAMAGE_ALL", "sharpness", 5);
  public static final Enchantment DAMAGE_UNDEAD = of("DAMAGE_UNDEAD", "smite", 5);
  public static final Enchantment DAMAGE_ARTHROPODS = of("DAMAGE_ARTHROPODS", "bane_of_arthropods", 5);
  public static final Enchantment KNOCKBACK = of("KNOCKBACK", "knockback", 2);
  public static final Enchantment FIRE_ASPECT = of("FIRE_ASPECT", "fire_aspect", 2);
  public static final Enchantment LOOT_BONUS_MOBS = of("LOOT_BONUS_MOBS", "looting", 3);
  public static final Enchantment SWEEPING_EDGE = of("SWEEPING_EDGE", "sweeping", 3);
  public static final Enchantment DIG_SPEED = of("DIG_SPEED", "efficiency", 5);
  public static final Enchantment SILK_TOUCH = of("SILK_TOUCH", "silk_touch", 1);
  public static final Enchantment DURABILITY = of("DURABILITY", "unbreaking", 3);
  public static final Enchantment LOOT_BONUS_BLOCKS = of("LOOT_BONUS_BLOCKS", "fortune", 3);
  public static final Enchantment ARROW_DAMAGE = of("ARROW_DAMAGE", "power", 5);
  public static final Enchantment ARROW_KNOCKBACK = of("ARROW_KNOCKBACK", "punch", 2);
  public static final Enchantment ARROW_FIRE = of("ARROW_FIRE", "flame", 1);
  public static final Enchantment ARROW_INFINITE = of("ARROW_INFINITE", "infinity", 1);
  public static final Enchantment LUCK = of("LUCK", "luck_of_the_sea", 3);
  public static final Enchantment LURE = of("LURE", "lure", 3);
  public static final Enchantment LOYALTY = of("LOYALTY", "loyalty", 3);
  public static final Enchantment IMPALING = of("IMPALING", "impaling", 5);
  public static final Enchantment RIPTIDE = of("RIPTIDE", "riptide", 3);
  public static final Enchantment CHANNELING = of("CHANNELING", "channeling", 1);
  public static final Enchantment MULTISHOT = of("MULTISHOT", "multishot", 1);
  public static final Enchantment QUICK_CHARGE = of("QUICK_CHARGE", "quick_charge", 3);
  public static final Enchantment PIERCING = of("PIERCING", "piercing", 4);
  public static final Enchantment MENDING = of("MENDING", "mending", 1);
  public static final Enchantment VANISHING_CURSE = of("VANISHING_CURSE", "vanishing_curse", 1);

  private final String name;
  private final NamespacedKey key;
  private final int maxLevel;

  protected Enchantment(String name, NamespacedKey key, int maxLevel) {
    this.name = name;
    this.key = key;
    this.maxLevel = maxLevel;
  }

  private static Enchantment of(String name, String key, int maxLevel) {
    Enchantment enchantment = new Enchantment(name, NamespacedKey.minecraft(key), maxLevel);
    BY_NAME.put(name, enchantment);
    BY_KEY.put(enchantment.key, enchantment);
    return enchantment;
  }

  public String getName() {
    return this.name;
  }

  public NamespacedKey getKey() {
    return this.key;
  }

  public int getMaxLevel() {
    return this.maxLevel;
  }

  public int getStartLevel() {
    return 1;
  }

  public static Enchantment getByName(String name) {
    return name == null ? null : BY_NAME.get(name);
  }

  public static Enchantment getByKey(NamespacedKey key) {
    return key == null ? null : BY_KEY.get(key);
  }

  public static Enchantment[] values() {
    return BY_NAME.values().toArray(new Enchantment[0]);
  }
}
