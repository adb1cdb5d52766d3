// Stand-in for the SmileCore library plugin (util.CustomHeads): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Textured heads by name. Only the heads the plugins use are kept; an unknown name (valueOf)
 * throws IllegalArgumentException.
 */
public enum CustomHeads {

  GLOBE("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2Y0MDk0MmYzNjRmNmNiY2VmZmNmMTE1MTc5NjQxMDI4NmE0OGIxYWViYTc3MjQzZTIxODAyNmMwOWNkMSJ9fX0=");

  private final String texture;

  CustomHeads(String texture) {
    this.texture = texture;
  }

  public ItemStack getItem() {
    return CustomHeadType.BASE64.produce(this.name(), this.texture);
  }

  public enum CustomHeadType {

    /**
     * The value is the base64 "textures" property of a skin.
     */
    BASE64;

    /**
     * A player head whose skull meta carries a profile with the given texture; the same value
     * always gives the same profile id.
     */
    public ItemStack produce(String name, String value) {
      ItemStack head = new ItemStack(Material.PLAYER_HEAD);
      SkullMeta meta = (SkullMeta) head.getItemMeta();
      GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)), name);
      profile.getProperties().put("textures", new Property("textures", value));
      try {
        Field profileField = meta.getClass().getDeclaredField("profile");
        profileField.setAccessible(true);
        profileField.set(meta, profile);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Skull meta without a profile field", e);
      }
      head.setItemMeta(meta);
      return head;
    }

  }

}
