/*
 * Models one node in a tree of drop tables. Each container holds item drops, commands, experience,
 * an optional money amount, conditions and nested containers, and it is loaded from and saved to a
 * config section recursively. Dropping walks the tree depth first: the container rolls its own
 * items by chance, runs all commands, spawns exp and money, then visits each child whose
 * conditions hold, stopping after the first passing child marked to break. There are two drop
 * paths: one spawns into the world and reports each entity to a consumer, and the other puts items
 * into an inventory. The same objects back the editor GUIs, whose clicks change the lists in
 * place.
 */
package com.mibeto.advanceddropmanager.drops;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.conditions.BaseCondition;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;
import com.mibeto.advanceddropmanager.gui.ConditionChooser;
import com.mibeto.advanceddropmanager.gui.ContainerProvider;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;
import net.crytec.pickmoney.PickupMoney;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public class DropContainer {

  private final DropManagerCore plugin = DropManagerCore.getInstance();

  @Getter
  private final ContainerType containerType;

  @Getter
  private final String name;

  @Getter
  private final LinkedList<ItemDrop> itemDrops;

  @Getter
  private final LinkedList<CommandDrop> commandDrops;

  @Getter
  private final LinkedList<DropContainer> subcontainer;

  /**
   * Keyed by condition class, so a container holds at most one condition of each kind, and a later
   * one of the same class replaces the earlier.
   */
  @Getter
  private final Map<Class<? extends BaseCondition>, BaseCondition> dropConditions;

  /**
   * Empty for a top-level container; isTop, and so the saving and loading of BlockVanilla, depend
   * on it.
   */
  @Getter
  private final Optional<DropContainer> parentContainer;

  @Getter
  private final SmartInventory smartInv;

  /**
   * Only loaded and saved for top-level containers.
   */
  @Getter
  @Setter
  private boolean disableVanillaDrops = false;

  /**
   * Experience for one orb per drop; zero or less spawns no orb.
   */
  @Getter
  @Setter
  private int exp;

  /**
   * When this container is a child that passes its conditions and drops, its siblings after it in
   * the parent's list are skipped.
   */
  @Getter
  @Setter
  private boolean breakDrops = false;

  /**
   * Money is spawned only above 0.1 and only when the plugin reports money support enabled.
   */
  @Getter
  @Setter
  private double moneyDrop = 0D;

  /**
   * The loading constructor reads this with getBoolean and no default, so an absent key with no
   * configured default gives false there despite the initial true.
   */
  @Getter
  @Setter
  private boolean persistencyChecker = true;

  /**
   * Starts with no conditions, so canDrop passes for any player until conditions are added.
   */
  public DropContainer(@Nullable final DropContainer parentContainer, final String containerName,
      final ContainerType containerType) {
    dropConditions = Maps.newHashMap();
    itemDrops = Lists.newLinkedList();
    subcontainer = Lists.newLinkedList();
    commandDrops = Lists.newLinkedList();
    this.parentContainer = Optional.ofNullable(parentContainer);
    this.containerType = containerType;
    name = containerName;
    smartInv = SmartInventory.builder().size(5).title(name)
        .provider(new ContainerProvider(this)).build();
  }


  /**
   * Left click opens this container's editor, right click detaches it from its parent and shows
   * the parent's editor, and middle click opens the condition editor.
   */
  public ClickableItem getIcon() {
    final ItemStack item = new ItemBuilder(plugin.getHeadProvider().get("ChestHead"))
        .name("§9" + name).lore(getLore()).build();
    return ClickableItem.of(item, event -> {
      if (event.isLeftClick()) {
        openForEdit((Player) event.getWhoClicked());
        UtilPlayer.playSound((Player) event.getWhoClicked(), Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
      } else if (event.isRightClick()) {
        this.getParentContainer().get().subcontainer.remove(this);
        this.getParentContainer().get().openForEdit((Player) event.getWhoClicked());
        UtilPlayer.playSound((Player) event.getWhoClicked(), Sound.ENTITY_ARMOR_STAND_BREAK,
            0.75f, 0.7f);
      } else if (event.getClick().equals(ClickType.MIDDLE)) {
        openConditionEditor((Player) event.getWhoClicked());
        UtilPlayer.playSound((Player) event.getWhoClicked(), Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
      }
    });
  }

  /**
   * The provider re-reads dropConditions whenever the inventory is built, adding each condition
   * icon into the next free slot. It pins the add and back buttons to the last of the five rows,
   * at columns 7 and 8.
   */
  public void openConditionEditor(final Player player) {
    SmartInventory.builder().size(5).title(name).provider((conPlayer, conContent) -> {
      dropConditions.values()
          .forEach(condition -> conContent.add(condition.getGUIIcon(this, player)));
      conContent.set(SlotPos.of(4, 7), ClickableItem
          .of(
              new ItemBuilder(Material.STRUCTURE_BLOCK)
                  .name(plugin.getLanguage("ContainerAddCondition")).build(),
              event -> {
                UtilPlayer.playSound((Player) event.getWhoClicked(), Sound.UI_BUTTON_CLICK, 0.75f,
                    1.2f);
                SmartInventory.builder().size(5).title("Choose condition")
                    .provider(new ConditionChooser(this)).build().open(player);
              }));
      conContent.set(SlotPos.of(4, 8), ClickableItem
          .of(new ItemBuilder(Material.BARRIER).name(plugin.getLanguage("InterfaceBack")).build(),
              event -> {
                UtilPlayer
                    .playSound((Player) event.getWhoClicked(), Sound.UI_BUTTON_CLICK, 0.75f, 0.7f);
                parentContainer.get().openForEdit(player);
              }));
    }).build().open(player);
  }

  /**
   * Creates a fresh inventory and provider on each call, so the view shows the lists as they are
   * now.
   */
  public void openForEdit(final Player player) {
    SmartInventory.builder().size(5).title(name).provider(new ContainerProvider(this)).build()
        .open(player);
  }

  public void removeDrop(final ItemDrop drop) {
    itemDrops.remove(drop);
  }

  /**
   * Lore shows each condition as name and value, the count of child containers and each item
   * drop's name; commands are not listed.
   */
  private List<String> getLore() {

    final List<String> list = Lists.newArrayList();
    list.add("");
    list.add(plugin.getLanguage("Conditions"));
    dropConditions.values().forEach(condition -> list
        .add("§f- §e" + condition.getName() + "§f: " + condition.getValue()));
    list.add("");
    list.add(plugin.getLanguage("Content"));
    list.add("§f- " + plugin.getLanguage("Container") + ": §f" + subcontainer.size());
    itemDrops.forEach(drop -> list.add("§f- §e" + drop.getName()));
    list.add("");

    list.add(plugin.getLanguage("StoppTable") + ": " + (breakDrops ? plugin.getLanguage("InterfaceYes") : plugin.getLanguage("InterfaceNo")));
    list.add("");
    list.add(plugin.getLanguage("ContainerLeftClick"));
    list.add(plugin.getLanguage("ContainerMiddleClick"));
    list.add(plugin.getLanguage("ContainerRightClick"));
    return list;
  }

  /**
   * Convenience form that discards the spawned entities through a no-op consumer.
   */
  public void drop(final Location location, final Player player, final boolean protectDrop) {
    drop(location, player, protectDrop, entity -> {
    });
  }

  /**
   * Items go into the given inventory, but exp and money still spawn in the world; money is offset
   * from the location by 0.5, 1 and 0.5 on x, y and z.
   */
  public void dropInContainer(Location location, Player player, Inventory inv,
      boolean protectDrop) {
    itemDrops.forEach(drop -> {
      // nextFloat returns a value in [0, 1), so a chance of 0.25 passes about one time in four,
      // and a chance of 1.0 or more always passes.
      if (ThreadLocalRandom.current().nextFloat() <= drop.getDropChance()) {
        drop.release(inv, player);
      }
    });
    // Commands run on every drop with no chance roll; with a null player, CommandDrop.release does
    // nothing.
    commandDrops.forEach(cmd -> {
      cmd.release(player);
    });
    if (exp > 0) {
      dropExp(location, protectDrop, player);
    }
    if (moneyDrop > 0.1 && plugin.isMoneyEnabled()) {
      final Item moneyDrop = PickupMoney.getApi()
          .dropNaturallyAtLocation(location.clone().add(0.5, 1, 0.5), this.moneyDrop);
      if (player != null) {
        if (protectDrop) {
          // The tag names the player the money is protected for; it is added only when there is a
          // player and protectDrop is set.
          moneyDrop.getScoreboardTags().add("protect." + player.getUniqueId().toString());
        }
      }
    }
    // Children are tried in list order, and a child whose conditions fail is skipped. For example,
    // with children A (breakDrops set) and B: if A passes, B is never tried; if A fails, B is
    // still checked.
    for (DropContainer container : subcontainer) {
      if (container.canDrop(player)) {
        container.dropInContainer(location, player, inv, protectDrop);
        if (container.isBreakDrops()) {
          return;
        }
      }
    }
  }

  /**
   * Each released item entity, the exp orb and the money item are handed to dropConsumer. The same
   * consumer is passed to children, so callers also see entities spawned by nested containers.
   */
  public void drop(final Location location, final Player player, final boolean protectDrop,
      final Consumer<Entity> dropConsumer) {
    itemDrops.forEach(drop -> {
      if (ThreadLocalRandom.current().nextFloat() <= drop.getDropChance()) {
        dropConsumer.accept(drop.release(location, player, protectDrop));
      }
    });
    commandDrops.forEach(cmd -> {
      cmd.release(player);
    });
    if (exp > 0) {
      final ExperienceOrb orb = dropExp(location, protectDrop, player);
      dropConsumer.accept(orb);
    }
    if (moneyDrop > 0.1 && plugin.isMoneyEnabled()) {
      // Unlike dropInContainer, money spawns at the exact location.
      final Item moneyDrop = PickupMoney.getApi().dropNaturallyAtLocation(location, this.moneyDrop);
      if (player != null) {
        if (protectDrop) {
          moneyDrop.getScoreboardTags().add("protect." + player.getUniqueId().toString());
        }
      }
      dropConsumer.accept(moneyDrop);
    }
    for (DropContainer container : subcontainer) {
      if (container.canDrop(player)) {
        container.drop(location, player, protectDrop, dropConsumer);
        if (container.isBreakDrops()) {
          return;
        }
      }
    }
  }

  public boolean isTop() {
    return !parentContainer.isPresent();
  }

  /**
   * Null entries are ignored, and allMatch over no conditions is true, so a container without
   * conditions always drops.
   */
  public boolean canDrop(final Player player) {
    return dropConditions.values().stream().filter(c -> c != null)
        .allMatch(condition -> condition.test(player));
  }

  /**
   * Checks only this container's own conditions, since children are checked inside drop. The
   * result says whether the drop ran, not whether any item passed its chance roll.
   */
  public boolean dropIfConitionsMet(final Location location, final Player player,
      final boolean protectDrop) {
    if (canDrop(player)) {
      drop(location, player, protectDrop);
      return true;
    }
    return false;
  }


  public boolean dropIfConitionsMet(final Location location, final Player player,
      final boolean protectDrop, final Consumer<Entity> entityConsumer) {
    if (canDrop(player)) {
      drop(location, player, protectDrop, entityConsumer);
      return true;
    }
    return false;
  }


  /**
   * Spawns a single orb carrying the whole exp amount at the location.
   */
  private ExperienceOrb dropExp(final Location location, final boolean protect,
      @Nullable final Player player) {
    final ExperienceOrb orb = (ExperienceOrb) location.getWorld()
        .spawnEntity(location, EntityType.EXPERIENCE_ORB);
    if (player != null) {
      if (protect) {
        orb.getScoreboardTags().add("protect." + player.getUniqueId().toString());
      }
    }
    orb.setExperience(exp);
    return orb;
  }

  /**
   * Loads the container and, through the nested sections, its whole subtree. valueOf throws if
   * ContainerType is missing or names no constant.
   */
  public DropContainer(final ConfigurationSection mainSection, @Nullable final DropContainer parent) {
    name = mainSection.getString("Name");
    dropConditions = Maps.newHashMap();
    itemDrops = Lists.newLinkedList();
    subcontainer = Lists.newLinkedList();
    commandDrops = Lists.newLinkedList();
    this.parentContainer = Optional.ofNullable(parent);
    smartInv = SmartInventory.builder().size(5).title(name).provider(new ContainerProvider(this))
        .build();
    containerType = ContainerType.valueOf(mainSection.getString("ContainerType"));

    moneyDrop = mainSection.getDouble("MoneyDrop", 0.0);
    persistencyChecker = mainSection.getBoolean("PersistanceChecker");
    breakDrops = mainSection.getBoolean("BreakDrops", false);

    // Files without a version key count as 1.0 and are read in the item-stack format.
    final double version = mainSection.getDouble("version", 1.0);

    // parentContainer is already set above, so isTop gives the right answer here and children skip
    // BlockVanilla.
    if (isTop()) {
      disableVanillaDrops = mainSection.getBoolean("BlockVanilla");
    }

    exp = mainSection.getInt("EXP", 0);

    final ConfigurationSection commandSection = mainSection.getConfigurationSection("Commands");
    if (commandSection != null) {
      // Key names only locate sections and are not kept, since save renumbers commands from 0.
      commandSection.getKeys(false).forEach(key -> commandDrops
          .add(new CommandDrop(commandSection.getConfigurationSection(key), this)));
    }

    final ConfigurationSection dropSection = mainSection.getConfigurationSection("Drops");
    if (dropSection != null) {
      // Version 1.0 stored drops as item stacks, later versions store them as strings.
      if (version == 1.0) {
        dropSection.getKeys(false)
            .forEach(
                key -> itemDrops.add(new ItemDrop(dropSection.getItemStack(key), this)));
      } else {
        dropSection.getKeys(false)
            .forEach(
                key -> itemDrops.add(new ItemDrop(dropSection.getString(key), this)));
      }
    }

    final ConfigurationSection containerSection = mainSection.getConfigurationSection("Container");

    if (containerSection != null) {
      // Each child is built with this container as parent, recursing to whatever depth the config
      // holds.
      containerSection.getKeys(false).forEach(key -> subcontainer
          .add(new DropContainer(containerSection.getConfigurationSection(key), this)));
    }

    final ConfigurationSection conditionSection = mainSection.getConfigurationSection("Conditions");

    if (conditionSection == null) {
      return;
    }

    // Entries that loadFrom cannot turn into a condition are left out; when two entries share a
    // class, the last one read is kept.
    conditionSection.getKeys(false).forEach(key -> {
      final BaseCondition condition = BaseCondition
          .loadFrom(conditionSection.getConfigurationSection(key));
      if (condition == null) {
        return;
      }
      dropConditions.put(condition.getClass(), condition);
    });
  }

  /**
   * Writes the subtree in version 1.1 form, where drops are strings, so the next load takes the
   * string path.
   */
  public void save(final ConfigurationSection config) {
    config.set("version", 1.1);
    config.set("Name", name);
    if (isTop()) {
      config.set("BlockVanilla", disableVanillaDrops);
    }
    config.set("EXP", exp);
    config.set("BreakDrops", breakDrops);
    config.set("ContainerType", containerType.toString());
    config.set("MoneyDrop", moneyDrop);
    config.set("PersistanceChecker", persistencyChecker);
    // The lists are iterated, not emptied, so a container stored under two keys saves fully twice.
    int cDrops = 0;
    // createSection replaces any section already at the path, so entries left over from an
    // earlier, longer save do not remain.
    ConfigurationSection commandSection = config.createSection("Commands");
    for (final CommandDrop commandDrop : commandDrops) {
      final ConfigurationSection cmdSec = commandSection.createSection(String.valueOf(cDrops++));
      commandDrop.save(cmdSec);
    }
    int iDrops = 0;
    final ConfigurationSection dropSection = config.createSection("Drops");
    for (final ItemDrop itemDrop : itemDrops) {
      // Each drop is stored as its toString, which the String constructor of ItemDrop reads back.
      dropSection.set(String.valueOf(iDrops++), itemDrop.toString());
    }
    int sContainers = 0;
    final ConfigurationSection containerSection = config.createSection("Container");
    for (final DropContainer container : subcontainer) {
      // Children get keys C0, C1 and so on, which loading uses only to locate each section.
      final ConfigurationSection cdSection = containerSection
          .createSection("C" + sContainers++);
      container.save(cdSection);
    }
    final ConfigurationSection conditionSection = config.createSection("Conditions");
    // Each condition picks its own key inside the shared section.
    dropConditions.values().forEach(condition -> condition.save(conditionSection));
  }

}
