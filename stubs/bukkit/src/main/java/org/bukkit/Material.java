// Stand-in for the Bukkit API (org.bukkit.Material): the materials this project names plus a small common set.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
  AIR(Kind.AIR),
  // blocks
  STONE(Kind.BLOCK), DIRT(Kind.BLOCK), GRASS_BLOCK(Kind.BLOCK), COBBLESTONE(Kind.BLOCK), GRAVEL(Kind.BLOCK),
  OAK_PLANKS(Kind.BLOCK), DIAMOND_ORE(Kind.BLOCK), IRON_BLOCK(Kind.BLOCK), OAK_LEAVES(Kind.BLOCK),
  SPRUCE_LEAVES(Kind.BLOCK), BIRCH_LEAVES(Kind.BLOCK), JUNGLE_LEAVES(Kind.BLOCK), ACACIA_LEAVES(Kind.BLOCK),
  DARK_OAK_LEAVES(Kind.BLOCK), AZALEA_LEAVES(Kind.BLOCK), FLOWERING_AZALEA_LEAVES(Kind.BLOCK), CHEST(Kind.BLOCK),
  BARREL(Kind.BLOCK), DISPENSER(Kind.BLOCK), DROPPER(Kind.BLOCK), CRAFTING_TABLE(Kind.BLOCK), ANVIL(Kind.BLOCK),
  BEACON(Kind.BLOCK), SPAWNER(Kind.BLOCK), TNT(Kind.BLOCK), OBSIDIAN(Kind.BLOCK), NETHERRACK(Kind.BLOCK),
  SOUL_SAND(Kind.BLOCK), END_STONE(Kind.BLOCK), SNOW_BLOCK(Kind.BLOCK), SLIME_BLOCK(Kind.BLOCK),
  PURPUR_PILLAR(Kind.BLOCK), CHISELED_STONE_BRICKS(Kind.BLOCK), BARRIER(Kind.BLOCK), COMMAND_BLOCK(Kind.BLOCK),
  STRUCTURE_BLOCK(Kind.BLOCK), LADDER(Kind.BLOCK), TRIPWIRE_HOOK(Kind.BLOCK), POPPY(Kind.BLOCK),
  ROSE_BUSH(Kind.BLOCK), DEAD_BUSH(Kind.BLOCK), GRAY_STAINED_GLASS_PANE(Kind.BLOCK), GRAY_BANNER(Kind.SIXTEEN),
  PLAYER_HEAD(Kind.BLOCK), ZOMBIE_HEAD(Kind.BLOCK), SKELETON_SKULL(Kind.BLOCK),
  // items
  STICK(Kind.ITEM), PAPER(Kind.ITEM), FEATHER(Kind.ITEM), ARROW(Kind.ITEM), COOKIE(Kind.ITEM), WHEAT(Kind.ITEM),
  QUARTZ(Kind.ITEM), GOLD_INGOT(Kind.ITEM), GOLD_NUGGET(Kind.ITEM), IRON_INGOT(Kind.ITEM), COAL(Kind.ITEM),
  DIAMOND(Kind.ITEM), EMERALD(Kind.ITEM), BONE(Kind.ITEM), BREAD(Kind.ITEM), ROTTEN_FLESH(Kind.ITEM),
  SPIDER_EYE(Kind.ITEM), POISONOUS_POTATO(Kind.ITEM), MAGMA_CREAM(Kind.ITEM), BLAZE_ROD(Kind.ITEM),
  BLAZE_POWDER(Kind.ITEM), RABBIT_FOOT(Kind.ITEM), GOLDEN_APPLE(Kind.ITEM), COD(Kind.ITEM), SALMON(Kind.ITEM),
  GLASS_BOTTLE(Kind.ITEM), EXPERIENCE_BOTTLE(Kind.ITEM), NAME_TAG(Kind.ITEM), LEAD(Kind.ITEM), CLOCK(Kind.ITEM),
  END_CRYSTAL(Kind.ITEM), OCELOT_SPAWN_EGG(Kind.ITEM), SKELETON_SPAWN_EGG(Kind.ITEM), ENDER_PEARL(Kind.SIXTEEN),
  EGG(Kind.SIXTEEN), ENCHANTED_BOOK(Kind.SINGLE), SADDLE(Kind.SINGLE), WATER_BUCKET(Kind.SINGLE),
  TROPICAL_FISH_BUCKET(Kind.SINGLE), BOW(Kind.SINGLE), CROSSBOW(Kind.SINGLE), TRIDENT(Kind.SINGLE),
  FISHING_ROD(Kind.SINGLE), SHEARS(Kind.SINGLE), IRON_SHOVEL(Kind.SINGLE), IRON_PICKAXE(Kind.SINGLE),
  IRON_SWORD(Kind.SINGLE), GOLDEN_AXE(Kind.SINGLE), GOLDEN_PICKAXE(Kind.SINGLE), GOLDEN_SWORD(Kind.SINGLE),
  DIAMOND_PICKAXE(Kind.SINGLE), DIAMOND_SWORD(Kind.SINGLE), IRON_CHESTPLATE(Kind.SINGLE),
  DIAMOND_CHESTPLATE(Kind.SINGLE), CHAINMAIL_BOOTS(Kind.SINGLE), LEATHER_BOOTS(Kind.SINGLE),
  TURTLE_HELMET(Kind.SINGLE);

  private enum Kind { AIR, BLOCK, ITEM, SIXTEEN, SINGLE }

  private final Kind kind;

  Material(Kind kind) {
    this.kind = kind;
  }

  public boolean isAir() {
    return this.kind == Kind.AIR;
  }

  public boolean isBlock() {
    return this.kind == Kind.AIR || this.kind == Kind.BLOCK || this == GRAY_BANNER;
  }

  public boolean isItem() {
    return this.kind != Kind.AIR;
  }

  public int getMaxStackSize() {
    return this.kind == Kind.SINGLE ? 1 : this.kind == Kind.SIXTEEN ? 16 : 64;
  }

  public BlockData createBlockData() {
    if (!isBlock()) {
      throw new IllegalArgumentException(this + " is not a block");
    }
    return new BlockData(this);
  }

  public static Material getMaterial(String name) {
    try {
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static Material matchMaterial(String name) {
    // Unlike Bukkit, this removes the prefix anywhere in the name and turns only single spaces
    // into underscores. Bukkit instead collapses each run of whitespace and drops other non-word
    // characters.
    String plain = name.toUpperCase().replace("MINECRAFT:", "").replace(' ', '_');
    return getMaterial(plain);
  }
}
