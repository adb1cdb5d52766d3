// Stand-in for the Bukkit API (org.bukkit.World): an in-memory world; CraftWorld is its only implementation.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.TileEntity;
import net.minecraft.server.v1_14_R1.TileEntityChest;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_14_R1.metadata.MetadataMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public abstract class World {

  protected final CraftServer server;
  private final String name;
  private final UUID uid;
  private final Map<BlockPosition, Material> types = new HashMap<>();
  private final Map<BlockPosition, Biome> biomes = new HashMap<>();
  private final Map<BlockPosition, TileEntity> tiles = new HashMap<>();
  private final Map<BlockPosition, MetadataMap> blockMetadata = new HashMap<>();
  private final List<Entity> entities = new ArrayList<>();
  private Location spawn;
  private long time;

  protected World(CraftServer server, String name) {
    this.server = server;
    this.name = name;
    this.uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes());
    this.spawn = new Location(this, 0, 64, 0);
  }

  public CraftServer getServer() {
    return this.server;
  }

  public String getName() {
    return this.name;
  }

  public Location getSpawnLocation() {
    return this.spawn.clone();
  }

  public long getTime() {
    return this.time % 24000;
  }

  public void setTime(long time) {
    this.time = time;
  }

  /**
   * Always NORMAL here, whatever the world; Bukkit reports the world's actual environment.
   */
  public Environment getEnvironment() {
    return Environment.NORMAL;
  }

  public WorldType getWorldType() {
    return WorldType.NORMAL;
  }

  /**
   * Fixed at NORMAL; Bukkit returns the difficulty set for the world.
   */
  public Difficulty getDifficulty() {
    return Difficulty.NORMAL;
  }

  /**
   * Derived from the world's name through its UUID; Bukkit returns the seed the world was
   * generated with.
   */
  public long getSeed() {
    return this.uid.getMostSignificantBits();
  }

  /**
   * Always true; Bukkit returns the world's PvP setting.
   */
  public boolean getPVP() {
    return true;
  }

  public int getMaxHeight() {
    return 256;
  }

  public int getSeaLevel() {
    return 63;
  }

  public boolean getAllowAnimals() {
    return true;
  }

  public boolean getAllowMonsters() {
    return true;
  }

  public int getAmbientSpawnLimit() {
    return 15;
  }

  public int getAnimalSpawnLimit() {
    return 10;
  }

  public int getMonsterSpawnLimit() {
    return 70;
  }

  public int getWaterAnimalSpawnLimit() {
    return 5;
  }

  public long getTicksPerAnimalSpawns() {
    return 400;
  }

  public long getTicksPerMonsterSpawns() {
    return 1;
  }

  public Block getBlockAt(int x, int y, int z) {
    return new CraftBlock(this, x, y, z);
  }

  public Block getBlockAt(Location location) {
    return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
  }

  public Biome getBiome(int x, int y, int z) {
    return this.biomes.getOrDefault(new BlockPosition(x, y, z), Biome.PLAINS);
  }

  public void setBiome(int x, int y, int z, Biome biome) {
    this.biomes.put(new BlockPosition(x, y, z), biome);
  }

  public List<Entity> getEntities() {
    return new ArrayList<>(this.entities);
  }

  public List<Player> getPlayers() {
    return this.entities.stream().filter(Player.class::isInstance).map(Player.class::cast).collect(Collectors.toList());
  }

  /**
   * Tests only each entity's position and requires a filter; Bukkit checks bounding boxes and
   * accepts a null filter as matching all.
   */
  public List<Entity> getNearbyEntities(Location location, double dx, double dy, double dz, Predicate<Entity> filter) {
    List<Entity> found = new ArrayList<>();
    for (Entity entity : this.entities) {
      Location at = entity.getLocation();
      if (Math.abs(at.getX() - location.getX()) <= dx && Math.abs(at.getY() - location.getY()) <= dy
          && Math.abs(at.getZ() - location.getZ()) <= dz && filter.test(entity)) {
        found.add(entity);
      }
    }
    return found;
  }

  public Item dropItem(Location location, ItemStack item) {
    return addEntity(new Item(location, item));
  }

  /**
   * Drops at the exact location; Bukkit adds a small random offset.
   */
  public Item dropItemNaturally(Location location, ItemStack item) {
    return dropItem(location, item);
  }

  public Entity spawnEntity(Location location, EntityType type) {
    return addEntity(createEntity(location, type));
  }

  public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<T> function) {
    EntityType entityType = EntityType.fromClass(type);
    T entity = type.cast(createEntity(location, entityType));
    function.accept(entity);
    return addEntity(entity);
  }

  /**
   * Creates the entity object for a type without adding it to the world.
   */
  public Entity createEntity(Location location, EntityType type) {
    Location at = location.clone();
    at.setWorld(this);
    return switch (type) {
      case DROPPED_ITEM -> new Item(at, new ItemStack(Material.STONE));
      case EXPERIENCE_ORB -> new ExperienceOrb(at);
      case FISHING_HOOK -> new FishHook(at);
      case PIGLIN -> new Piglin(at);
      case PLAYER -> throw new IllegalArgumentException("players join, they are not spawned");
      default -> type.isAlive() ? new LivingEntity(at, type) : new Entity(at, type);
    };
  }

  /**
   * Adds a created entity to the world and announces it on the console.
   */
  public <T extends Entity> T addEntity(T entity) {
    this.entities.add(entity);
    if (!(entity instanceof Player)) {
      this.server.announceSpawn(entity);
    }
    return entity;
  }

  public void removeEntity(Entity entity) {
    this.entities.remove(entity);
  }

  /**
   * Empty in this stub, so no player hears it; Bukkit sends the sound to nearby players.
   */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
  }

  /**
   * Empty here; Bukkit shows the particles to nearby players.
   */
  public void spawnParticle(Particle particle, Location location, int count) {
  }

  // Block storage used by CraftBlock and the NMS handle.

  public Material getTypeAt(BlockPosition position) {
    return this.types.getOrDefault(position, Material.AIR);
  }

  public void setTypeAt(BlockPosition position, Material type) {
    if (type == null || type.isAir()) {
      this.types.remove(position);
    } else {
      this.types.put(position, type);
    }
    TileEntity tile = this.tiles.get(position);
    if (tile != null && tile.getType() != type) {
      this.tiles.remove(position);
      tile.getInventory().getViewers().forEach(HumanEntity::closeInventory);
    }
    if (type == Material.CHEST && !this.tiles.containsKey(position)) {
      this.tiles.put(position, new TileEntityChest(getBlockAt(position.getX(), position.getY(), position.getZ())));
    }
  }

  public TileEntity getTileAt(BlockPosition position) {
    return this.tiles.get(position);
  }

  public MetadataMap getBlockMetadata(BlockPosition position) {
    return this.blockMetadata.computeIfAbsent(position, key -> new MetadataMap());
  }

  public void tick() {
    this.time++;
  }

  public enum Environment {
    NORMAL, NETHER, THE_END
  }
}
