/*
 * Routes Bukkit drop events to configured loot containers and checks global conditions before
 * paying out. Each source kind (entity drops, entity deaths, block materials, leaves, fishing
 * states, inventory types, TNT materials, MythicMob names) maps its key to a UUID, and lootMap
 * maps that UUID to the LootContainer. The of... methods create both links lazily, and ofID
 * resolves any container by its ID. The handle... methods find the container for the event, may
 * suppress vanilla drops or experience, and then apply the container's loot when the global
 * conditions pass for the player involved.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.io.ADMConfig;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.Inventory;

public class DropManager {

  /**
   * Shared manager set from outside through the generated setter; it is null until that happens.
   */
  @Getter
  @Setter
  private static transient DropManager instance;

  /**
   * Dispatch table from fishing state to handler, consulted by handleFishingEvent only once a
   * container exists for that state. It is an anonymous HashMap subclass referring to
   * DropManager.this, so it is filled while the manager is being constructed.
   */
  private final transient Map<PlayerFishEvent.State, BiConsumer<PlayerFishEvent, LootContainer>> fishingHandlers = new HashMap<>() {{
    this.put(PlayerFishEvent.State.FISHING, DropManager.this::handleFishing);
    this.put(PlayerFishEvent.State.BITE, DropManager.this::handleBite);
    this.put(PlayerFishEvent.State.CAUGHT_FISH, DropManager.this::handleCaughtFish);
    this.put(PlayerFishEvent.State.CAUGHT_ENTITY, DropManager.this::handleCaughtEntity);
    this.put(PlayerFishEvent.State.FAILED_ATTEMPT, DropManager.this::handleFailedAttempt);
    this.put(PlayerFishEvent.State.IN_GROUND, DropManager.this::handleInGround);
    this.put(PlayerFishEvent.State.REEL_IN, DropManager.this::handleReelIn);
  }};

  /**
   * Holds every registered container under its own ID; the per-source maps below store only IDs
   * that point into here.
   */
  private final Map<UUID, LootContainer> lootMap = new HashMap<>();
  private final Map<EntityType, UUID> entityDrops = new HashMap<>();
  private final Map<EntityType, UUID> entityDeathDrops = new HashMap<>();
  private final Map<Material, UUID> blockDrops = new HashMap<>();
  private final Map<PlayerFishEvent.State, UUID> fishingMap = new HashMap<>();
  /**
   * LinkedHashSet keeps conditions in insertion order for getExpressionList and ignores an
   * expression equal to one already present.
   */
  private final Set<PlaceholderExpression> globalConditions = new LinkedHashSet<>();
  private final Map<Material, UUID> leafDrops = new HashMap<>();
  private final Map<InventoryType, UUID> lootContainerMap = new HashMap<>();
  private final Map<Material, UUID> tntLootContainerMap = new HashMap<>();
  private final Map<String, UUID> mmLootContainerMap = new HashMap<>();
  /**
   * Held outside lootMap, so the keyed lookups never return it; ofID checks it separately.
   */
  @Getter
  private final LootContainer barterContainer = new LootContainer(Translations.translate("Bartering"));
  /**
   * Generic container applied to every generated loot inventory, in addition to any type-specific
   * one.
   */
  private final LootContainer lootContainer = new LootContainer(Translations.translate("Any Loot"));

  public boolean globalConditionsMet(Player player) {
    // With no conditions any player passes, even null, because the isEmpty check stops before
    // fulfilledBy runs. Otherwise every condition must hold, so two conditions with one failing
    // give false.
    return this.globalConditions.isEmpty() || this.globalConditions.stream().allMatch(condition -> condition.fulfilledBy(player));
  }

  public void addGlobalCondition(PlaceholderExpression expression) {
    this.globalConditions.add(expression);
  }

  public void removeGlobalCondition(PlaceholderExpression expression) {
    this.globalConditions.remove(expression);
  }

  public List<PlaceholderExpression> getExpressionList() {
    // Returns a copy in insertion order, so changing the list leaves the conditions unchanged.
    return new ArrayList<>(this.globalConditions);
  }

  public void addContainer(LootContainer container) {
    // Replaces any container already stored under the same ID.
    this.lootMap.put(container.getOwnID(), container);
  }

  public LootContainer ofLootInventory(InventoryType type) {
    if (type == null) {
      // A null type selects the generic "Any Loot" container.
      return lootContainer;
    }
    // Lazy two-step creation: first a stable random ID for the type, then a container for that ID.
    // Later calls with the same type return the same container.
    UUID containerID = this.lootContainerMap.computeIfAbsent(type, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(type.toString(), key));
  }

  public LootContainer ofMythicMob(String mmName) {
    UUID containerID = this.mmLootContainerMap.computeIfAbsent(mmName, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(mmName, key));
  }

  public LootContainer ofLeafMaterial(Material material) {
    // Only materials whose name contains LEAVES, e.g. OAK_LEAVES, pass; any other material throws
    // IllegalArgumentException.
    Preconditions.checkArgument(material.toString().contains("LEAVES"));
    UUID containerID = this.leafDrops.computeIfAbsent(material, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(material.toString(), key));
  }

  public LootContainer ofFishingState(PlayerFishEvent.State state) {
    UUID containerID = this.fishingMap.computeIfAbsent(state, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(state.toString(), key));
  }

  public LootContainer ofTntDropMaterial(Material material) {
    UUID containerID = this.tntLootContainerMap.computeIfAbsent(material, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(material.toString(), key));
  }

  public LootContainer ofMaterial(Material material) {
    UUID containerID = this.blockDrops.computeIfAbsent(material, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(material.toString(), key));
  }

  public LootContainer ofEntityType(EntityType entityType) {
    UUID containerID = this.entityDrops.computeIfAbsent(entityType, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(entityType.toString(), key));

  }

  /**
   * Kept apart from ofEntityType: these containers are used on death, while the others are used
   * when an entity drops an item.
   */
  public LootContainer ofDeathEntityType(EntityType entityType) {
    UUID containerID = this.entityDeathDrops.computeIfAbsent(entityType, key -> UUID.randomUUID());
    return this.lootMap.computeIfAbsent(containerID, key -> new LootContainer(entityType.toString(), key));
  }

  /**
   * orElse computes lootMap.get right away, but that result is used only when neither special
   * container has the ID.
   */
  public LootContainer ofID(UUID lootableID) {
    // Returns null for an unknown ID. The barter and "Any Loot" containers are held in their own fields.
    return Stream.of(this.barterContainer, this.lootContainer).filter(root -> root.getOwnID().equals(lootableID)).findFirst().orElse(this.lootMap.get(lootableID));
  }

  public void handleEntityDrop(Entity entity, Item item, Player player) {
    // An unmapped type gives a null ID, and get(null) on a HashMap returns null, so the method
    // returns early.
    LootContainer container = this.lootMap.get(this.entityDrops.get(entity.getType()));
    if (container == null) {
      return;
    }
    if (container.isDisableVanillaDrops()) {
      // Removes the dropped item entity; the custom loot still appears where it lay.
      item.remove();
    }
    if (this.globalConditionsMet(player)) {
      container.applyTo(item.getLocation(), player);
    }
  }

  public void handleBlockDrop(BlockState state, List<Item> drops, Player player, boolean withheldDrops) {
    LootContainer container = this.lootMap.get(this.blockDrops.get(state.getType()));
    if (container == null) {
      return;
    }
    // Clearing the event's item list keeps the vanilla items from spawning.
    if (container.isDisableVanillaDrops()) {
      drops.clear();
    }
    // withheldDrops is true for tracked player-placed blocks, which skips the custom loot. The
    // vanilla drops still follow the container's setting above. The +0.5 offsets centre the drop,
    // so a block at (10, 64, -3) gives (10.5, 64.5, -2.5).
    if (!withheldDrops && this.globalConditionsMet(player)) {
      container.applyTo(state.getLocation().add(0.5, 0.5, 0.5), player);
    }
  }

  /**
   * Runs on the break event because the block's vanilla experience is set there, not on the drop
   * event.
   */
  public void handleEventForExperience(BlockBreakEvent event) {
    LootContainer container = this.lootMap.get(this.blockDrops.get(event.getBlock().getType()));
    if (container == null) {
      return;
    }
    if (container.isDisableVanillaExp()) {
      event.setExpToDrop(0);
    }
  }

  public void handleFishingEvent(PlayerFishEvent event) {
    PlayerFishEvent.State state = event.getState();
    LootContainer container = this.lootMap.get(this.fishingMap.get(state));
    if (container == null) {
      return;
    }
    if (this.globalConditionsMet(event.getPlayer())) {
      // Global conditions are checked once here for every fishing state before its handler runs.
      this.fishingHandlers.get(state).accept(event, container);
    }
  }

  private void handleFishing(PlayerFishEvent event, LootContainer container) {
    container.appendTo(event.getHook(), event.getPlayer());
  }

  private void handleBite(PlayerFishEvent event, LootContainer container) {
    container.appendTo(event.getHook(), event.getPlayer());
  }

  private void handleCaughtFish(PlayerFishEvent event, LootContainer container) {
    Entity caught = event.getCaught();
    // With no caught entity this is handled as a failed attempt, which still adds the loot at the
    // hook.
    if (caught == null) {
      this.handleFailedAttempt(event, container);
      return;
    }
    container.appendTo(event.getHook(), event.getPlayer());
    if (container.isDisableVanillaDrops()) {
      caught.remove();
    }
  }

  private void handleCaughtEntity(PlayerFishEvent event, LootContainer container) {
    if (!this.globalConditionsMet(event.getPlayer())) {
      return;
    }
    Entity caught = event.getCaught();
    if (caught == null) {
      this.handleFailedAttempt(event, container);
      return;
    }
    container.appendTo(event.getHook(), event.getPlayer());
    // A caught player is never removed, even when vanilla drops are disabled.
    if (container.isDisableVanillaDrops() && caught.getType() != EntityType.PLAYER) {
      caught.remove();
    }
  }

  private void handleFailedAttempt(PlayerFishEvent event, LootContainer container) {
    container.appendTo(event.getHook(), event.getPlayer());
  }

  private void handleInGround(PlayerFishEvent event, LootContainer container) {
    container.appendTo(event.getHook(), event.getPlayer());
  }

  private void handleReelIn(PlayerFishEvent event, LootContainer container) {
    container.appendTo(event.getHook(), event.getPlayer());
  }

  public void handleEntityDeath(EntityDeathEvent event) {
    // The killer is null for deaths not caused by a player; globalConditionsMet then passes only
    // when there are no conditions.
    Player killer = event.getEntity().getKiller();
    LootContainer container = this.lootMap.get(this.entityDeathDrops.get(event.getEntity().getType()));
    if (container == null) {
      return;
    }
    if (container.isDisableVanillaDrops()) {
      event.getDrops().clear();
    }
    if (container.isDisableVanillaExp()) {
      event.setDroppedExp(0);
    }
    if (this.globalConditionsMet(killer)) {
      container.applyTo(event.getEntity().getLocation(), killer);
    }
  }

  /**
   * Applies loot with no global condition check; an unknown mob name finds no ID and does nothing.
   */
  public void dropMythicMobLoot(String mobName, Player killer, Location location) {
    LootContainer container = this.lootMap.get(this.mmLootContainerMap.get(mobName));
    if (container == null) {
      return;
    }
    container.applyTo(location, killer);
  }

  public void handleLeavesDecay(LeavesDecayEvent event) {
    LootContainer container = this.lootMap.get(this.leafDrops.get(event.getBlock().getType()));
    if (container == null) {
      return;
    }
    if (container.isDisableVanillaDrops()) {
      // Turns the leaf block into air directly so the vanilla decay drops are suppressed.
      event.getBlock().setType(Material.AIR);
    }
    // Decay involves no player, so the loot is applied with null and global conditions are not
    // checked.
    container.applyTo(event.getBlock().getLocation().add(0.5, 0.5, 0.5), null);
  }

  public void handleBarter(PiglinBarterEvent event) {
    // An empty barter container skips everything, including vanilla outcome suppression.
    if (this.barterContainer.isFullyEmpty()) {
      return;
    }
    Location loc = event.getEntity().getLocation();
    if (this.barterContainer.isDisableVanillaDrops()) {
      event.getOutcome().clear();
    }
    double radius = ADMConfig.getInstance().getPlayerSearchRadiusForBarteringConditions();
    // Picks the player closest to the piglin inside a cube of the configured radius, comparing
    // squared distances. The comparator truncates the difference to an int, so distances differing
    // by less than 1 compare as equal.
    Optional<Player> playerOptional =
        event.getEntity().getWorld().getNearbyEntities(loc, radius, radius, radius, Player.class::isInstance)
            .stream().map(Player.class::cast).min((p1, p2) -> (int) (p1.getLocation().distanceSquared(loc) - p2.getLocation().distanceSquared(loc)));
    // With conditions, loot is given only when a nearby player passes them. Without conditions,
    // loot is applied even when no player is nearby, with null.
    if (!this.globalConditions.isEmpty()) {
      playerOptional.ifPresent(player -> {
        if (this.globalConditionsMet(player)) {
          this.barterContainer.applyTo(event.getEntity().getLocation(), player);
        }
      });
    } else {
      this.barterContainer.applyTo(event.getEntity().getLocation(), playerOptional.orElse(null));
    }
  }

  public void handleLootGeneration(LootGenerateEvent event) {
    // Only generation events with an inventory holder are handled.
    if (event.getInventoryHolder() == null) {
      return;
    }
    Inventory inventory = event.getInventoryHolder().getInventory();
    LootContainer container = this.lootMap.get(this.lootContainerMap.get(inventory.getType()));
    // Vanilla loot is cleared if either the type-specific container or the generic one disables
    // it.
    if ((container != null && container.isDisableVanillaDrops()) || this.lootContainer.isDisableVanillaDrops()) {
      event.getLoot().clear();
    }
    // The player who caused the generation (the opener), if any, counts as the receiving player.
    Optional<Player> playerOptional = Optional.ofNullable(event.getEntity() instanceof Player player ? player : null);

    Location location = inventory.getLocation();
    // With no location the custom loot is skipped, but any vanilla clearing above has already
    // happened.
    if (location == null) {
      return;
    }

    // Same rule as bartering: conditions require an opening player who passes them.
    if (!this.globalConditions.isEmpty()) {
      playerOptional.ifPresent(player -> {
        if (this.globalConditionsMet(player)) {
          if (container != null) {
            // clone gives each call its own copy, because Location.add changes the object it is
            // called on.
            container.applyTo(inventory, location.clone().add(0.5, 0.5, 0.5), player);
          }
          this.lootContainer.applyTo(inventory, location.clone().add(0.5, 0.5, 0.5), player);
        }
      });
    } else {
      if (container != null) {
        container.applyTo(inventory, location.clone().add(0.5, 0.5, 0.5), playerOptional.orElse(null));
      }
      this.lootContainer.applyTo(inventory, location.clone().add(0.5, 0.5, 0.5), playerOptional.orElse(null));
    }

  }

}
