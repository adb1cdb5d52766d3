/*
 * A node of the loot tree: it holds conditions, plain lootables and the IDs of child containers,
 * and applying it hands the loot down to its children. Child containers are stored only by UUID
 * and resolved through DropManager.getInstance() each time the children are listed, so they must
 * be registered there. Every apply method first checks that the player meets all conditions, then
 * either applies each child that supports that mode (ALL) or picks one child at random (ONE).
 * Nested containers repeat the same checks, so conditions add up down the tree.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.AdvancedDropManager;
import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.io.ADMConfig;
import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.advanceddropmanager.utils.DropManagerHeads;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootContainer implements Lootable {

  @Getter
  private final UUID ownID;
  /**
   * Null for root containers; only the parent-ID constructor sets it.
   */
  private final UUID parentID;
  /**
   * A LinkedHashSet keeps insertion order and drops a condition equal to one already present.
   */
  private final Set<PlaceholderExpression> conditionList = new LinkedHashSet<>();
  private final Set<Lootable> children = new LinkedHashSet<>(); // all non-container children of this container
  private final Set<UUID> childrenContainer = new LinkedHashSet<>(); // IDs of child containers, resolved through the DropManager
  /**
   * Cached copy of getChildren for the ALL path; it is transient, so it is empty after loading and
   * rebuilt on the first apply.
   */
  private final transient List<Lootable> applicableChildren = new ArrayList<>();
  @Getter
  @Setter
  private String name;
  @Getter
  private final boolean rootContainer;
  @Getter
  @Setter
  private boolean disableVanillaDrops;
  @Getter
  @Setter
  private boolean disableVanillaExp;
  @Getter
  @Setter
  private LootSelection selection = LootSelection.ALL;

  protected LootContainer() {
    // With a single null argument this resolves to the name-only constructor: a root with no name
    // and a random ID.
    this(null);
  }

  public LootContainer(String name, UUID ownID) {
    this(null, true, name, ownID);
  }

  public LootContainer(String name) {
    this(null, true, name, null);
  }

  public LootContainer(UUID parentID, String name) {
    this(parentID, false, name, null);
  }

  private LootContainer(UUID parentID, boolean rootContainer, String name, UUID ownID) {
    this.parentID = parentID;
    this.rootContainer = rootContainer;
    this.name = name;
    // A random UUID is used unless one is given.
    this.ownID = ownID == null ? UUID.randomUUID() : ownID;
  }

  private void updateApplicableChildren() {
    this.applicableChildren.clear();
    this.applicableChildren.addAll(this.getChildren());
  }

  /**
   * True only for a container with no parent, no conditions, no lootables (child containers
   * included) and both vanilla flags off.
   */
  public boolean isFullyEmpty() {
    return !this.hasConditions() && children.isEmpty() && childrenContainer.isEmpty() && !disableVanillaDrops && !disableVanillaExp && parentID == null;
  }

  public boolean hasConditions() {
    return !conditionList.isEmpty();
  }

  private boolean allConditionsMet(Player player) {
    // No conditions pass for anyone, even a null player; any condition fails when there is no
    // player to test it against.
    return this.conditionList.isEmpty() || (player != null && this.conditionList.stream().allMatch(con -> con.fulfilledBy(player)));
  }

  public Optional<LootContainer> getOptionalParent() {
    // Empty when DropManager.ofID returns null for the parent ID, as for a root container.
    return Optional.ofNullable(DropManager.getInstance().ofID(parentID));
  }

  public void addCondition(PlaceholderExpression condition) {
    conditionList.add(condition);
  }

  public void removeCondition(PlaceholderExpression condition) {
    conditionList.remove(condition);
  }

  public List<PlaceholderExpression> getConditions() {
    // A copy, so editing the returned list does not change the container's conditions.
    return new ArrayList<>(conditionList);
  }

  public void addLootable(Lootable lootable) {
    // Containers are kept by ID only; the cache is rebuilt right away so the next apply sees the
    // change.
    if(lootable instanceof LootContainer) {
      this.childrenContainer.add(((LootContainer) lootable).getOwnID());
    } else {
      this.children.add(lootable);
    }
    this.updateApplicableChildren();
  }

  public void removeLootable(Lootable lootable) {
    if(lootable instanceof LootContainer) {
      this.childrenContainer.remove(((LootContainer) lootable).getOwnID());
    } else {
      this.children.remove(lootable);
    }
    this.updateApplicableChildren();
  }

  public List<Lootable> getChildren() {
    List<Lootable> children = new ArrayList<>(this.children);
    DropManager dropManager = DropManager.getInstance();
    // IDs that DropManager cannot resolve are logged and skipped, but they stay in
    // childrenContainer.
    childrenContainer.stream()
       .map(dropManager::ofID)
       .filter(child -> {
         if(child == null) {
           AdvancedDropManager.log(logger -> logger.severe("Null children found..."));
           return false;
         } else {
           return true;
         }
       })
       .forEach(children::add);
    // The list is rebuilt and sorted on every call, using Lootable's own ordering.
    Collections.sort(children);
    return children;
  }

  @Override
  public void appendTo(Entity entity, Player player) {
    if(!allConditionsMet(player)) {
      return;
    }
    // The rebuild also runs on every call when the container has no children at all.
    if(this.applicableChildren.isEmpty()) {
      this.updateApplicableChildren();
    }
    if(selection == LootSelection.ALL) {
      // ALL uses the cached list, so child containers here are the objects resolved at the last
      // rebuild.
      applicableChildren.stream().filter(Lootable::hasLocationApplication).forEach(lootable -> lootable.appendTo(entity, player));
    } else {
      List<Lootable> lootables = this.getChildren();
      if(lootables.isEmpty()) {
        return;
      }
      // ONE resolves the children afresh and picks each with equal chance, e.g. nextInt(3) with
      // three children. A picked child that cannot apply in this mode yields nothing; no other
      // child is tried.
      Lootable selected = lootables.get(ThreadLocalRandom.current().nextInt(lootables.size()));
      if(selected.hasLocationApplication()) {
        selected.appendTo(entity, player);
      }
    }
  }

  @Override
  public void applyTo(Location location, Player player) {
    // Same order as appendTo: conditions, cache refill, then ALL or ONE with
    // hasLocationApplication as the filter.
    if(!allConditionsMet(player)) {
      return;
    }
    if(this.applicableChildren.isEmpty()) {
      this.updateApplicableChildren();
    }
    if(selection == LootSelection.ALL) {
      applicableChildren.stream().filter(Lootable::hasLocationApplication).forEach(lootable -> lootable.applyTo(location, player));
    } else {
      List<Lootable> lootables = this.getChildren();
      if(lootables.isEmpty()) {
        return;
      }
      Lootable selected = lootables.get(ThreadLocalRandom.current().nextInt(lootables.size()));
      if(selected.hasLocationApplication()) {
        selected.applyTo(location, player);
      }
    }
  }

  @Override
  public void applyTo(Player player) {
    if(!allConditionsMet(player)) {
      return;
    }
    if(this.applicableChildren.isEmpty()) {
      this.updateApplicableChildren();
    }
    if(selection == LootSelection.ALL) {
      // Filters on hasPlayerApplication, so children without a player mode are skipped.
      applicableChildren.stream().filter(Lootable::hasPlayerApplication).forEach(lootable -> lootable.applyTo(player));
    } else {
      List<Lootable> lootables = this.getChildren();
      if(lootables.isEmpty()) {
        return;
      }
      Lootable selected = lootables.get(ThreadLocalRandom.current().nextInt(lootables.size()));
      if(selected.hasPlayerApplication()) {
        selected.applyTo(player);
      }
    }
  }

  @Override
  public void applyTo(Inventory inventory, Location dropLoc, Player player) {
    if(!allConditionsMet(player)) {
      return;
    }
    if(this.applicableChildren.isEmpty()) {
      this.updateApplicableChildren();
    }
    if(selection == LootSelection.ALL) {
      // Filters on hasInventoryApplication; the inventory, drop location and player pass unchanged
      // to each child.
      applicableChildren.stream().filter(Lootable::hasInventoryApplication).forEach(lootable -> lootable.applyTo(inventory, dropLoc, player));
    } else {
      List<Lootable> lootables = this.getChildren();
      if(lootables.isEmpty()) {
        return;
      }
      Lootable selected = lootables.get(ThreadLocalRandom.current().nextInt(lootables.size()));
      if(selected.hasInventoryApplication()) {
        selected.applyTo(inventory, dropLoc, player);
      }
    }
  }

  @Override
  public boolean hasLocationApplication() {
    // A container accepts every mode and leaves the filtering to its children.
    return true;
  }

  @Override
  public boolean hasPlayerApplication() {
    return true;
  }

  @Override
  public boolean hasInventoryApplication() {
    return true;
  }

  @Override
  public List<String> getLoreRepresentation() {
    List<String> lore = new ArrayList<>();
    // Needs ADMConfig to be loaded, since the limit is read from its static instance.
    int max = ADMConfig.getInstance().getMaxLootablesToDisplay();
    int counter = 0;
    for (Lootable child : this.getChildren()) {
      // The counter is checked before adding, so with max 5 up to five names are listed, and the
      // "..." only when more children follow.
      if(counter++ == max) {
        lore.add(Translations.translate("§7..."));
        break;
      }
      lore.add(child.getIconName());
    }
    return lore;
  }

  @Override
  public String getIconName() {
    return Translations.translate("§eLoot Container: §f%s").formatted(this.name);
  }

  @Override
  public String getTopName() {
    return Translations.translate("§6Loot Container: §f%s").formatted(this.name);
  }

  @Override
  public ItemStack getIconBaseItem() {
    return DropManagerHeads.COMMON_LOOT.getItem();
  }

  @Override
  public int getPriority() {
    // The highest priority value among the three lootable types in this package.
    return 100;
  }
}
