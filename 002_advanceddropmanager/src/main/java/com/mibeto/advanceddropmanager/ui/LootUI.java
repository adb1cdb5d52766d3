/*
 * Chooses and builds the editor menu for a loot entry by looking up its runtime class in a fixed
 * table of constructors. Each constructor takes the parent container and the entry. One overload
 * works out the parent from a container itself, and the other takes the parent from the caller.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.loot.CommandLootable;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.MoneyLootable;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.smilecore.guis.AbstractGUIInventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

public class LootUI {

  // Editor UI factory per lootable type, taking (parent container, lootable)
  private static final Map<Class<? extends Lootable>, BiFunction<LootContainer, ?, AbstractGUIInventory>> UI_SUPPLIER =
      new HashMap<>() {
        {
          // Double-brace initialization fills an anonymous HashMap subclass, and each constructor
          // reference is cast to its exact BiFunction type so it fits the map's wildcard value
          // type.
          this.put(LootContainer.class, (BiFunction<LootContainer, LootContainer, AbstractGUIInventory>) LootContainerUI::new);
          this.put(ItemLootable.class, (BiFunction<LootContainer, ItemLootable, AbstractGUIInventory>) ItemLootUI::new);
          this.put(XPLootable.class, (BiFunction<LootContainer, XPLootable, AbstractGUIInventory>) XPLootUI::new);
          this.put(MoneyLootable.class, (BiFunction<LootContainer, MoneyLootable, AbstractGUIInventory>) MoneyLootUI::new);
          this.put(CommandLootable.class, (BiFunction<LootContainer, CommandLootable, AbstractGUIInventory>) CommandLootUI::new);
        }
      };

  public static AbstractGUIInventory of(LootContainer container) {
    // The raw BiFunction cast lets the wildcard entry be applied. A class missing from the table
    // makes orElseThrow throw NoSuchElementException, and a root container has no parent, so null
    // is passed as the first argument.
    return (AbstractGUIInventory) ((BiFunction) Optional.ofNullable(UI_SUPPLIER.get(container.getClass())).orElseThrow())
        .apply(container.getOptionalParent().orElse(null), container);
  }

  /**
   * A subclass of a registered type therefore fails with NoSuchElementException, and a
   * LootContainer child is opened as a LootContainerUI with the given parent.
   */
  public static <T extends Lootable> AbstractGUIInventory of(LootContainer parent, T lootable) {
    // Only the exact class is used for the map lookup.
    return (AbstractGUIInventory) ((BiFunction) Optional.ofNullable(UI_SUPPLIER.get(lootable.getClass())).orElseThrow())
        .apply(parent, lootable);
  }

}
