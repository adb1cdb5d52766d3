/*
 * Lists the custom head textures this plugin uses, each stored as a head type plus an encoded
 * texture value, and turns them into ItemStacks through that type. A separate static helper picks
 * a head for an entity type and falls back to a plain player head.
 */
package com.mibeto.advanceddropmanager.utils;

import com.mibeto.smilecore.util.CustomHeads;
import com.mibeto.smilecore.util.CustomHeads.CustomHeadType;

import lombok.RequiredArgsConstructor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/**
 * Lombok generates the enum constructor, whose arguments match the order of the two final fields.
 */
@RequiredArgsConstructor
public enum DropManagerHeads {

  LIME_WOOL_CHEST(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmVkMmQ0YTQzZDU1NTZkNjc2YTUzYTUzODUxYTYzZWExOWFiNTk3NjY4YjE4ZDA4MDBmYTBmYmVhY2VjNThmMyJ9fX0="),
  RED_WOOL_CHEST(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDRhZmNhMjdiMTcyZGVkMzM2ZTU1YzMxOTkwNDM3OTM0OWU5MWRjOTMxMmZlZTE0M2M4ZDRkYmIxY2ExNTcxYSJ9fX0="),
  SMOOTH_STONE(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDNmMDg5YmZlODUyZGNhZTEzZTg3YTExYTNmZTczZTE0ZDkzY2Q2YzA5ZTBjNDUzMjQ0ZWVlZDJjNmRiYzk3In19fQ=="),
  DOUBLE_SMOOTH_STONE(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjc3NWYwOGUyNmJhMjk0MWU0Mzk0NjQxNWNjZDQ3MTdiZjc0YWM1ODFjMTg2NWI3NTU5Yzk3MjcwZjAyODIzMSJ9fX0="),
  COMMON_LOOT(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDdlYzQxZTBkZjhlMTcwZDk3ZjliOWFmMWQ2NWVkYWQ0OTc5Yzc4Yzg5YjAxYjE4MGYzODllZTA4YTYxYWY4MiJ9fX0="),
  GREEN_CHEST(CustomHeadType.BASE64, "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzMxYjE2MTc3MGYwMjAyMzdiNGFhMWU5MjhjNTQ4MGM4YjM2Y2JmZTNhNmFhYjllMjJlNTU3YzFkOTEwIn19fQ==");

  /**
   * This decides how value is read when the item is produced. Every constant here uses BASE64.
   */
  private final CustomHeadType type;
  private final String value;

  /**
   * The constant's name, which toString returns because it is not overridden here, and the stored
   * value are both passed to produce(), so each call builds a new ItemStack.
   */
  public ItemStack getItem() {
    return this.type.produce(this.toString(), this.value);
  }

  /**
   * Looks the entity type's name up in CustomHeads, not in this enum.
   */
  public static ItemStack getEntityHead(EntityType entityType) {
    try {
      return CustomHeads.valueOf(entityType.toString()).getItem();
    } catch (IllegalArgumentException ex) {
      return new ItemStack(Material.PLAYER_HEAD);
    }
  }

}
