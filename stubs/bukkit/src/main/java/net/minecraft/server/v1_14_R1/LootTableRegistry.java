// Stand-in for the Minecraft server internals (LootTableRegistry): the built-in loot tables, each a plain list.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class LootTableRegistry {

  private final Map<MinecraftKey, List<ItemStack>> tables = new LinkedHashMap<>();

  /**
   * Each table yields the same fixed stacks on every call, unlike the server, whose loot tables
   * roll random items.
   */
  public LootTableRegistry() {
    table("chests/simple_dungeon", Material.BONE, 2, Material.ROTTEN_FLESH, 3, Material.SADDLE, 1);
    table("chests/abandoned_mineshaft", Material.IRON_INGOT, 2, Material.BREAD, 3, Material.COAL, 4);
    table("chests/desert_pyramid", Material.GOLD_INGOT, 2, Material.BONE, 4, Material.SPIDER_EYE, 1);
    table("chests/jungle_temple", Material.BONE, 3, Material.GOLD_INGOT, 1, Material.EMERALD, 1);
    table("chests/stronghold_corridor", Material.ENDER_PEARL, 1, Material.IRON_INGOT, 2, Material.BREAD, 1);
    table("chests/village/village_weaponsmith", Material.IRON_SWORD, 1, Material.IRON_INGOT, 3, Material.BREAD, 2);
    table("chests/nether_bridge", Material.GOLD_INGOT, 2, Material.DIAMOND, 1, Material.SADDLE, 1);
    table("chests/end_city_treasure", Material.DIAMOND, 2, Material.EMERALD, 2, Material.IRON_INGOT, 3);
    table("chests/spawn_bonus_chest", Material.STICK, 6, Material.OAK_PLANKS, 4, Material.BREAD, 2);
    table("entities/zombie", Material.ROTTEN_FLESH, 1);
    table("gameplay/fishing", Material.COD, 1);
  }

  private void table(String key, Object... entries) {
    List<ItemStack> items = new ArrayList<>();
    for (int i = 0; i < entries.length; i += 2) {
      items.add(new ItemStack((Material) entries[i], (Integer) entries[i + 1]));
    }
    this.tables.put(new MinecraftKey(key), items);
  }

  /**
   * The keys of every registered loot table.
   */
  public Set<MinecraftKey> a() {
    return this.tables.keySet();
  }

  /**
   * Fresh copies of the items a table generates (none for an unknown key).
   */
  public List<ItemStack> generate(MinecraftKey key) {
    List<ItemStack> loot = new ArrayList<>();
    this.tables.getOrDefault(key, List.of()).forEach(item -> loot.add(item.clone()));
    return loot;
  }
}
