// Stand-in for the SmileCore library plugin (guis.GUIItem): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.guis;

import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Builder;
import lombok.Getter;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One icon of a GUI: drawn for the viewing player, and told of every click on it (the click type
 * is on the event).
 */
@Getter
@Builder
public class GUIItem {

  private final Function<Player, ItemStack> iconCreator;
  private final Consumer<InventoryClickEvent> eventConsumer;

}
