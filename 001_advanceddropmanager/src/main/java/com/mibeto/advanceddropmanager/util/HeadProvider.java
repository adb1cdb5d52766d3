/*
 * Builds player-head items with custom skin textures and caches them by key. The constructor fills
 * the cache by calling create for a fixed list of named heads. create wraps a texture URL in a
 * base64 "textures" property on a new GameProfile and sets that profile on the SkullMeta by
 * reflection. get and fromMob return clones of cached heads, or a plain PLAYER_HEAD for unknown
 * keys, so callers receive copies instead of the cached stacks.
 */
package com.mibeto.advanceddropmanager.util;

import com.google.common.collect.Maps;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class HeadProvider {

  /**
   * Maps a case-sensitive key to its textured head. Calling create again with the same key
   * overwrites the earlier entry.
   */
  private final Map<String, ItemStack> headBase = Maps.newHashMap();

  /**
   * Creates all 17 predefined heads eagerly, each with one reflective profile write. These keys
   * plus any later create keys are the ones get recognizes.
   */
  public HeadProvider(JavaPlugin plugin) {
    create("BagOfGold", "http://textures.minecraft.net/texture/396ce13ff6155fdf3235d8d22174c5de4bf5512f1adeda1afa3fc28180f3f7");
    create("ChestHead", "http://textures.minecraft.net/texture/cdbca4b69eaf8dcb7ac3728228de8a64440787013342ddaabc1b00eeb8eec1e2");
    create("DropHead", "http://textures.minecraft.net/texture/8dd0cd158c2bb6618650e3954b2d29237f5b4c0ddc7d258e17380ab6979f071");
    create("ItemHead", "http://textures.minecraft.net/texture/8dd0cd158c2bb6618650e3954b2d29237f5b4c0ddc7d258e17380ab6979f071");
    create("MoneyHead", "http://textures.minecraft.net/texture/e36e94f6c34a35465fce4a90f2e25976389eb9709a12273574ff70fd4daa6852");
    create("ExpHead", "http://textures.minecraft.net/texture/18950d1a0b8ccf063e7519fe369cad15cce32056fa472a99aa30b5fb448ff614");
    create("GoldBlock", "http://textures.minecraft.net/texture/54bf893fc6defad218f7836efefbe636f1c2cc1bb650c82fccd99f2c1ee6");
    create("GreenClock", "http://textures.minecraft.net/texture/7bd47dd7c3336e75a66391cdf9c935faeca8ce38ae22a1b27895e30b45245a8");
    create("BlueClock", "http://textures.minecraft.net/texture/3a8a604939177fd45df15f351f33f134a3f05186823dd3aed57c9fb228d417");
    create("PurpleClock", "http://textures.minecraft.net/texture/9d61846587dcfe74c8d45019aa9f77376cfbee49d048f2c6ae38fd1ba131f8");
    create("RedClock", "http://textures.minecraft.net/texture/f12f787c54dd89d12698dd17b5651294cfb8017d6ad4d26ee6a91cf1d0c1c4");
    create("CommandHead", "http://textures.minecraft.net/texture/8d19c68461666aacd7628e34a1e2ad39fe4f2bde32e231963ef3b35533");
    create("Globe", "http://textures.minecraft.net/texture/cf40942f364f6cbceffcf1151796410286a48b1aeba77243e218026c09cd1");
    create("Pile", "http://textures.minecraft.net/texture/cd2ce3b263a5f2c77132ebef9e1d7ce82886fc35c893fb2af97df78e961fc4");
    create("Helmet", "http://textures.minecraft.net/texture/cead2978e6654f37d1303585f9f23c125d777a31ffd66e86f365ad8ccebf1");
    create("Knight", "http://textures.minecraft.net/texture/d0c8a7c09d356e28d53c428187dac574a22e2c2087dee54a85e6b55e0cc20cd");
    create("Wizard", "http://textures.minecraft.net/texture/ead2aee0780ab33f29f502993f054d912fe2915dc6b4094117e291c95344b3b1");
  }

  /**
   * Uses the type's toString text as the key. None of the constructor's keys take that form, so a
   * match needs a prior create call with that key, and otherwise a plain head is returned.
   */
  public ItemStack fromMob(EntityType type) {
    return get(type.toString());
  }

  public ItemStack create(String key, String url) {
    ItemStack head = new ItemStack(Material.PLAYER_HEAD);
    SkullMeta headMeta = (SkullMeta) head.getItemMeta();
    // A random UUID with a null name gives each created head its own profile id.
    GameProfile profile = new GameProfile(UUID.randomUUID(), null);
    // For a URL U, the property value is the base64 of {textures:{SKIN:{url:"U"}}}.
    byte[] encodedData = Base64.getEncoder().encode(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
    profile.getProperties().put("textures", new Property("textures", new String(encodedData)));
    Field profileField = null;
    try {
      // Inject the textured profile into the skull meta
      profileField = headMeta.getClass().getDeclaredField("profile");
      profileField.setAccessible(true);
      profileField.set(headMeta, profile);
    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
      e.printStackTrace();
    }
    // Bukkit's getItemMeta hands out a copy, so the profile only reaches the item once the meta is
    // set back.
    head.setItemMeta(headMeta);
    headBase.put(key, head);
    // The cached stack stays internal, and the caller gets a clone whose changes do not affect
    // later get results.
    return head.clone();
  }

  public ItemStack get(String key) {
    // Unknown keys, including null, get a fresh untextured head rather than null.
    if (!headBase.containsKey(key)) {
      return new ItemStack(Material.PLAYER_HEAD);
    }
    return headBase.get(key).clone();
  }

}
