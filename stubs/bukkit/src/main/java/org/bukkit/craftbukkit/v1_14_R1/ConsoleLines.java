// Part of the stand-in server: the console lines of DESIGN.md and the vanilla behaviour behind them.
package org.bukkit.craftbukkit.v1_14_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.MinecraftKey;
import net.minecraft.server.v1_14_R1.MinecraftServer;
import net.minecraft.server.v1_14_R1.TileEntityChest;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns console lines into simulated joins, clicks, block breaks, deaths, spawns and other
 * actions, each firing the matching Bukkit event through the server's plugin manager and carrying
 * out a fixed, simplified vanilla result unless a listener cancels it; any other line runs as a
 * console command. Outcomes that vanilla rolls at random, such as drops, catches, bartering and
 * experience, are constant here.
 */
public class ConsoleLines {

  private final CraftServer server;

  public ConsoleLines(CraftServer server) {
    this.server = server;
  }

  private CraftWorld world() {
    return this.server.getWorld();
  }

  private void call(Event event) {
    this.server.getPluginManager().callEvent(event);
  }

  /**
   * Runs one console line; anything that is not one of the lines below is a command run as the console.
   */
  public void run(String line) {
    if (line.isEmpty()) {
      return;
    }
    if (line.startsWith("/")) {
      this.server.runCommand(this.server.getConsoleSender(), line.substring(1));
      return;
    }
    String[] a = line.split(" +");
    switch (a[0]) {
      case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
      case "quit" -> quit(player(a[1]));
      case "as" -> player(a[1]).chat(line.split(" +", 3)[2]);
      case "tp" -> player(a[1]).teleport(new Location(world(), d(a[2]), d(a[3]), d(a[4])));
      case "set" -> set(player(a[1]), a[2], a[3]);
      case "perm" -> player(a[1]).addPermission(a[2]);
      case "hand" -> player(a[1]).getInventory().setItemInMainHand(item(a, 2));
      case "cursor" -> player(a[1]).setItemOnCursor(item(a, 2));
      case "setblock" -> setBlock(i(a[1]), i(a[2]), i(a[3]), material(a[4]), a.length > 5 ? a[5] : null);
      case "biome" -> world().setBiome(i(a[1]), i(a[2]), i(a[3]), Biome.valueOf(a[4].toUpperCase(Locale.ROOT)));
      case "time" -> world().setTime(Long.parseLong(a[1]));
      case "place" -> place(player(a[1]), block(a, 2), material(a[5]));
      case "break" -> breakBlock(player(a[1]), block(a, 2));
      case "interact" -> interact(player(a[1]), block(a, 2), a[5].equals("left"));
      case "spawn" -> spawn(EntityType.valueOf(a[1].toUpperCase(Locale.ROOT)),
          new Location(world(), d(a[2]), d(a[3]), d(a[4])),
          a.length > 5 ? SpawnReason.valueOf(a[5].toUpperCase(Locale.ROOT)) : SpawnReason.NATURAL);
      case "kill" -> kill(a[1].equals("-") ? null : player(a[1]), a[2]);
      case "die" -> die(player(a[1]));
      case "respawn" -> respawn(player(a[1]));
      case "pickup" -> pickup(a[1], entity(a[2]));
      case "entitydrop" -> entityDrop(entity(a[1]), new ItemStack(material(a[2])));
      case "fish" -> fish(player(a[1]), PlayerFishEvent.State.valueOf(a[2].toUpperCase(Locale.ROOT)));
      case "decay" -> decay(block(a, 1));
      case "barter" -> barter(new Location(world(), i(a[1]) + 0.5, i(a[2]), i(a[3]) + 0.5));
      case "click" -> click(player(a[1]), i(a[2]), a.length > 3 ? clickType(a[3]) : ClickType.LEFT);
      case "anvil" -> anvil(player(a[1]), line.split(" +", 3)[2]);
      case "close" -> close(player(a[1]));
      case "show" -> show(player(a[1]));
      case "inv" -> inv(player(a[1]));
      case "entities" -> world().getEntities().forEach(entity -> this.server.print(entity.describe() + " at "
          + CraftServer.format(entity.getLocation())));
      case "wait" -> {
        for (int tick = 1; tick < Integer.parseInt(a[1]); tick++) {
          this.server.tick();
        }
      }
      case "stop" -> this.server.stop();
      default -> this.server.runCommand(this.server.getConsoleSender(), line);
    }
  }

  // parsing helpers

  private static double d(String text) {
    return Double.parseDouble(text);
  }

  private static int i(String text) {
    return Integer.parseInt(text);
  }

  private static Material material(String name) {
    return Material.valueOf(name.toUpperCase(Locale.ROOT));
  }

  private Player player(String name) {
    Player player = this.server.getPlayer(name);
    if (player == null) {
      throw new IllegalArgumentException("no player " + name + " online");
    }
    return player;
  }

  private Block block(String[] a, int from) {
    return world().getBlockAt(i(a[from]), i(a[from + 1]), i(a[from + 2]));
  }

  private Entity entity(String id) {
    int wanted = i(id);
    return world().getEntities().stream().filter(entity -> entity.getEntityId() == wanted).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("no entity " + id));
  }

  private static ClickType clickType(String name) {
    return switch (name) {
      case "right" -> ClickType.RIGHT;
      case "middle" -> ClickType.MIDDLE;
      default -> ClickType.LEFT;
    };
  }

  /**
   * MATERIAL [amount] [ENCHANTMENT:level...] from index from.
   */
  private static ItemStack item(String[] a, int from) {
    ItemStack item = new ItemStack(material(a[from]));
    int next = from + 1;
    if (a.length > next && a[next].matches("\\d+")) {
      item.setAmount(i(a[next++]));
    }
    for (; next < a.length; next++) {
      String[] parts = a[next].split(":");
      String name = parts[0].toUpperCase(Locale.ROOT);
      Enchantment enchantment = Enchantment.getByName(name);
      if (enchantment == null) {
        enchantment = Enchantment.getByKey(NamespacedKey.minecraft(parts[0].toLowerCase(Locale.ROOT)));
      }
      if (enchantment == null) {
        throw new IllegalArgumentException("unknown enchantment " + parts[0]);
      }
      item.addUnsafeEnchantment(enchantment, parts.length > 1 ? i(parts[1]) : 1);
    }
    return item;
  }

  // players

  public Player join(String name, boolean op) {
    if (this.server.getPlayer(name) != null) {
      throw new IllegalArgumentException(name + " is already online");
    }
    // A joining player is always a new Player placed at the world spawn, with none of the saved
    // inventory, position or experience that vanilla keeps from an earlier session.
    Player player = new Player(world().getSpawnLocation(), name);
    player.setOp(op);
    this.server.addPlayer(player);
    world().addEntity(player);
    call(new PlayerJoinEvent(player));
    this.server.print(name + " joined the game (entity " + player.getEntityId() + " at "
        + CraftServer.format(player.getLocation()) + ")");
    return player;
  }

  public void quit(Player player) {
    player.closeInventory();
    call(new PlayerQuitEvent(player));
    this.server.removePlayer(player);
    world().removeEntity(player);
    this.server.print(player.getName() + " left");
  }

  private void set(Player player, String what, String value) {
    switch (what) {
      case "gamemode" -> player.setGameMode(GameMode.valueOf(value.toUpperCase(Locale.ROOT)));
      case "level" -> player.setLevel(i(value));
      case "exp" -> {
        player.setLevel(0);
        player.setExp(0);
        player.setTotalExperience(0);
        player.giveExp(i(value));
      }
      case "health" -> player.setHealth(d(value));
      case "luck" -> player.getAttribute(Attribute.GENERIC_LUCK).setBaseValue(d(value));
      default -> throw new IllegalArgumentException("set gamemode|level|exp|health|luck, not " + what);
    }
  }

  // blocks

  private void setBlock(int x, int y, int z, Material type, String lootTable) {
    Block block = world().getBlockAt(x, y, z);
    block.setType(type);
    if (lootTable != null) {
      if (!(world().getTileAt(new BlockPosition(x, y, z)) instanceof TileEntityChest chest)) {
        throw new IllegalArgumentException("only chests take a loot table");
      }
      chest.lootTable = new MinecraftKey(lootTable);
    }
  }

  public void place(Player player, Block block, Material type) {
    BlockState replaced = block.getState();
    block.setType(type);
    BlockPlaceEvent event = new BlockPlaceEvent(block, player);
    call(event);
    if (event.isCancelled()) {
      block.setType(replaced.getType());
      this.server.print("place cancelled");
    }
  }

  public void breakBlock(Player player, Block block) {
    if (block.isEmpty()) {
      throw new IllegalArgumentException("nothing to break at " + CraftServer.format(block.getLocation()));
    }
    BlockBreakEvent event = new BlockBreakEvent(block, player);
    call(event);
    if (event.isCancelled()) {
      this.server.print("break cancelled");
      return;
    }
    BlockState state = block.getState();
    Location center = block.getLocation().add(0.5, 0.5, 0.5);
    if (world().getTileAt(new BlockPosition(block.getX(), block.getY(), block.getZ()))
        instanceof TileEntityChest chest) {
      generateLoot(chest, player);
      Arrays.stream(chest.getInventory().getContents()).filter(item -> item != null)
          .forEach(item -> world().dropItem(center, item));
      chest.getInventory().clear();
    }
    block.setType(Material.AIR);
    List<Item> items = new ArrayList<>();
    // The only drop is one item of the broken block's own type, and none in creative; vanilla uses
    // the block's loot table, so stone, for one, drops cobblestone.
    if (player.getGameMode() != GameMode.CREATIVE && state.getType().isItem()) {
      items.add(new Item(center, new ItemStack(state.getType())));
    }
    BlockDropItemEvent dropEvent = new BlockDropItemEvent(block, state, player, items);
    call(dropEvent);
    if (!dropEvent.isCancelled()) {
      dropEvent.getItems().stream().filter(Item::isValid).forEach(item -> world().addEntity(item));
    }
    if (event.getExpToDrop() > 0) {
      orb(center, event.getExpToDrop());
    }
  }

  private void orb(Location location, int exp) {
    ExperienceOrb orb = (ExperienceOrb) world().createEntity(location, EntityType.EXPERIENCE_ORB);
    orb.setExperience(exp);
    world().addEntity(orb);
  }

  /**
   * Fills a chest from its pending loot table (LootGenerateEvent first, the opener as its entity).
   */
  private void generateLoot(TileEntityChest chest, Entity opener) {
    MinecraftKey key = chest.lootTable;
    if (key == null) {
      return;
    }
    chest.lootTable = null;
    Inventory inventory = chest.getInventory();
    List<ItemStack> loot = MinecraftServer.getServer().getLootTableRegistry().generate(key);
    LootGenerateEvent event = new LootGenerateEvent(opener, inventory.getHolder(), loot);
    call(event);
    if (!event.isCancelled()) {
      inventory.addItem(event.getLoot().toArray(new ItemStack[0]));
    }
  }

  public void interact(Player player, Block block, boolean left) {
    PlayerInteractEvent event = new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_BLOCK
        : Action.RIGHT_CLICK_BLOCK, block);
    call(event);
    if (!left && !event.isCancelled() && block.getType() == Material.CHEST) {
      TileEntityChest chest = (TileEntityChest) world().getTileAt(
          new BlockPosition(block.getX(), block.getY(), block.getZ()));
      generateLoot(chest, player);
      player.openInventory(chest.getInventory());
    }
  }

  public void decay(Block block) {
    // Any block type decays here, with no check that it is leaves away from logs, and it drops
    // nothing, where vanilla leaves can drop saplings or sticks.
    LeavesDecayEvent event = new LeavesDecayEvent(block);
    call(event);
    if (event.isCancelled()) {
      this.server.print("decay cancelled");
    } else {
      block.setType(Material.AIR);
    }
  }

  // entities

  public Entity spawn(EntityType type, Location location, SpawnReason reason) {
    Entity entity = world().createEntity(location, type);
    // Only living entities get a spawn event; items and other non-living entities are added with
    // none, where Bukkit fires events such as ItemSpawnEvent.
    if (entity instanceof LivingEntity living) {
      CreatureSpawnEvent event = new CreatureSpawnEvent(living, reason);
      call(event);
      if (event.isCancelled()) {
        this.server.print("spawn cancelled");
        return null;
      }
    }
    return world().addEntity(entity);
  }

  private void kill(Player killer, String target) {
    Entity entity;
    if (target.matches("\\d+")) {
      entity = entity(target);
    } else {
      Location at = killer == null ? world().getSpawnLocation() : killer.getLocation().add(1, 0, 0);
      entity = spawn(EntityType.valueOf(target.toUpperCase(Locale.ROOT)), at, SpawnReason.NATURAL);
      this.server.flushSpawns();
      if (entity == null) {
        return;
      }
    }
    if (entity instanceof Player player) {
      die(player);
    } else if (entity instanceof LivingEntity living) {
      killEntity(living, killer);
    } else {
      throw new IllegalArgumentException("entity " + target + " is not alive");
    }
  }

  public void killEntity(LivingEntity entity, Player killer) {
    entity.setKiller(killer);
    entity.setHealth(0);
    // A zombie always drops exactly one rotten flesh and 5 experience and every other mob nothing,
    // while vanilla zombies drop 0 to 2 rotten flesh plus rare extras.
    boolean zombie = entity.getType() == EntityType.ZOMBIE;
    List<ItemStack> drops = new ArrayList<>();
    if (zombie) {
      drops.add(new ItemStack(Material.ROTTEN_FLESH));
    }
    EntityDeathEvent event = new EntityDeathEvent(entity, drops, zombie ? 5 : 0);
    call(event);
    entity.remove();
    this.server.print(entity.describe() + " died");
    event.getDrops().forEach(item -> world().dropItem(entity.getLocation(), item));
    if (event.getDroppedExp() > 0) {
      orb(entity.getLocation(), event.getDroppedExp());
    }
  }

  public void die(Player player) {
    player.closeInventory();
    List<ItemStack> drops = new ArrayList<>();
    Arrays.stream(player.getInventory().getContents()).filter(item -> item != null).map(ItemStack::clone)
        .forEach(drops::add);
    PlayerDeathEvent event = new PlayerDeathEvent(player, drops, Math.min(player.getLevel() * 7, 100));
    player.setHealth(0);
    call(event);
    this.server.print(player.getName() + " died");
    if (!event.getKeepInventory()) {
      player.getInventory().clear();
    }
    event.getDrops().forEach(item -> world().dropItem(player.getLocation(), item));
    if (event.getDroppedExp() > 0) {
      orb(player.getLocation(), event.getDroppedExp());
    }
    player.setLevel(0);
    player.setExp(0);
    player.setTotalExperience(0);
    player.giveExp(event.getNewExp());
  }

  public void respawn(Player player) {
    PlayerRespawnEvent event = new PlayerRespawnEvent(player, world().getSpawnLocation());
    call(event);
    player.teleport(event.getRespawnLocation());
    player.setHealth(player.getMaxHealth());
    this.server.print(player.getName() + " respawned at " + CraftServer.format(player.getLocation()));
  }

  private void pickup(String collector, Entity target) {
    LivingEntity entity = collector.matches("\\d+") ? (LivingEntity) entity(collector) : player(collector);
    if (target instanceof ExperienceOrb orb && entity instanceof Player player) {
      player.giveExp(orb.getExperience());
      orb.remove();
      this.server.print(player.getName() + " picked up " + orb.describe());
      return;
    }
    if (!(target instanceof Item item)) {
      throw new IllegalArgumentException("entity " + target.getEntityId() + " is not an item");
    }
    EntityPickupItemEvent event = new EntityPickupItemEvent(entity, item);
    call(event);
    if (event.isCancelled()) {
      this.server.print("pickup cancelled");
      return;
    }
    if (entity instanceof Player player) {
      List<ItemStack> rest = new ArrayList<>(player.getInventory().addItem(item.getItemStack()).values());
      if (!rest.isEmpty()) {
        item.setItemStack(rest.get(0));
        this.server.print(player.getName() + " could not pick up all of " + item.describe());
        return;
      }
    }
    item.remove();
    this.server.print(entity.getName() + " picked up " + item.describe());
  }

  public void entityDrop(Entity entity, ItemStack stack) {
    Item item = new Item(entity.getLocation(), stack);
    EntityDropItemEvent event = new EntityDropItemEvent(entity, item);
    call(event);
    if (!event.isCancelled() && item.isValid()) {
      world().addEntity(item);
    }
  }

  public void fish(Player player, PlayerFishEvent.State state) {
    // The hook is put 3 blocks along +z from the player, and a catch is always one cod worth 1
    // experience; vanilla draws the catch from the fishing loot table and gives 1 to 6 experience.
    FishHook hook = world().addEntity(new FishHook(player.getLocation().add(0, 0, 3)));
    Item caught = state == PlayerFishEvent.State.CAUGHT_FISH ? new Item(hook.getLocation(), new ItemStack(Material.COD))
        : null;
    PlayerFishEvent event = new PlayerFishEvent(player, caught, hook, state);
    if (caught != null) {
      event.setExpToDrop(1);
    }
    call(event);
    if (!event.isCancelled()) {
      if (caught != null && caught.isValid()) {
        world().addEntity(caught);
      }
      if (event.getExpToDrop() > 0) {
        orb(player.getLocation(), event.getExpToDrop());
      }
    } else {
      this.server.print("fish cancelled");
    }
    hook.remove();
  }

  public void barter(Location location) {
    Piglin piglin = world().getNearbyEntities(location, 1, 1, 1, Piglin.class::isInstance).stream()
        .map(Piglin.class::cast).findFirst().orElseGet(() -> world().addEntity(new Piglin(location)));
    // Bartering here needs no gold and always yields one obsidian, where vanilla rolls the piglin
    // bartering loot table after a piglin takes a gold ingot.
    List<ItemStack> outcome = new ArrayList<>(List.of(new ItemStack(Material.OBSIDIAN)));
    PiglinBarterEvent event = new PiglinBarterEvent(piglin, outcome);
    call(event);
    if (event.isCancelled()) {
      this.server.print("barter cancelled");
      return;
    }
    event.getOutcome().forEach(item -> world().dropItem(piglin.getLocation(), item));
  }

  // inventories

  /**
   * InventoryClickEvent on a raw slot of the open view; unless cancelled, the vanilla pickup/place.
   */
  public void click(Player player, int rawSlot, ClickType click) {
    InventoryView view = player.getOpenInventory();
    if (rawSlot < 0 || rawSlot >= view.countSlots()) {
      throw new IllegalArgumentException("raw slot " + rawSlot + " is outside the view");
    }
    InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click);
    call(event);
    if (event.isCancelled() || player.getOpenInventory() != view) {
      return;
    }
    ItemStack current = view.getItem(rawSlot);
    ItemStack cursor = player.getItemOnCursor().getType().isAir() ? null : player.getItemOnCursor();
    if (click == ClickType.MIDDLE) {
      if (player.getGameMode() == GameMode.CREATIVE && cursor == null && current != null) {
        ItemStack clone = current.clone();
        clone.setAmount(clone.getMaxStackSize());
        player.setItemOnCursor(clone);
      }
    } else if (cursor == null) {
      if (current != null) {
        int taken = click.isRightClick() ? (current.getAmount() + 1) / 2 : current.getAmount();
        ItemStack picked = current.clone();
        picked.setAmount(taken);
        player.setItemOnCursor(picked);
        if (taken == current.getAmount()) {
          view.setItem(rawSlot, null);
        } else {
          current.setAmount(current.getAmount() - taken);
        }
      }
    } else if (current == null || current.isSimilar(cursor)) {
      int present = current == null ? 0 : current.getAmount();
      int moved = Math.min(click.isRightClick() ? 1 : cursor.getAmount(), cursor.getMaxStackSize() - present);
      if (moved > 0) {
        ItemStack placed = cursor.clone();
        placed.setAmount(present + moved);
        view.setItem(rawSlot, placed);
        cursor.setAmount(cursor.getAmount() - moved);
        player.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
      }
    } else {
      view.setItem(rawSlot, cursor);
      player.setItemOnCursor(current);
    }
  }

  /**
   * Types the text into the open anvil: the result (slot 2) is the input named so, then a click takes it.
   */
  public void anvil(Player player, String text) {
    InventoryView view = player.getOpenInventory();
    if (view.getType() != InventoryType.ANVIL) {
      throw new IllegalArgumentException(player.getName() + " has no anvil open");
    }
    ItemStack input = view.getTopInventory().getItem(0);
    // No experience cost is charged, and an empty first slot still gives a renamed paper, where a
    // vanilla anvil shows no result without an input item.
    ItemStack result = input == null ? new ItemStack(Material.PAPER) : input.clone();
    ItemMeta meta = result.getItemMeta();
    meta.setDisplayName(text);
    result.setItemMeta(meta);
    view.getTopInventory().setItem(2, result);
    click(player, 2, ClickType.LEFT);
  }

  private void close(Player player) {
    if (player.getOpenInventory().getType() == InventoryType.CRAFTING) {
      throw new IllegalArgumentException(player.getName() + " has no inventory open");
    }
    player.closeInventory();
  }

  private void show(Player player) {
    InventoryView view = player.getOpenInventory();
    this.server.print("[" + player.getName() + "] shows \"" + view.getTitle() + "\" (" + view.getType() + ", "
        + view.getTopInventory().getSize() + " slots)");
    this.server.printSlots(view.getTopInventory());
  }

  private void inv(Player player) {
    this.server.print("[" + player.getName() + "] inventory (level " + player.getLevel() + ", total exp "
        + player.getTotalExperience() + ", health " + player.getHealth() + ", " + player.getGameMode() + ")");
    this.server.printSlots(player.getInventory());
    if (!player.getItemOnCursor().getType().isAir()) {
      this.server.print("cursor: " + org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemFormat
          .format(player.getItemOnCursor()));
    }
  }
}
