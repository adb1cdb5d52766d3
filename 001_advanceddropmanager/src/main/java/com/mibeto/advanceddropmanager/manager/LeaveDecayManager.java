/*
 * Gives every leaves material whose name lacks LEGACY a library container keyed by the material
 * name plus _DECAY. It offers a one-row menu to open those containers' editors. When leaves decay,
 * it drops the matching container at the block. If that container disables vanilla drops, the
 * vanilla decay is cancelled and the block is set to air by hand.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.Arrays;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.LeavesDecayEvent;

public class LeaveDecayManager implements Listener {

	private final DropManagerCore plugin;
	private final DropLibManager dropLib;

	public LeaveDecayManager(DropManagerCore plugin) {
		this.plugin = plugin;
		this.dropLib = plugin.getDropLibrary();
		// The keys are created up front so they exist in the library before anyone edits them; for
		// example, OAK_LEAVES gets OAK_LEAVES_DECAY.
		Arrays.stream(Material.values()).filter(mat -> mat.toString().contains("LEAVES") && !mat.toString().contains("LEGACY"))
				.forEach(mat -> dropLib.getContainerOf(mat.toString() + "_DECAY"));
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	public void openForEdit(Player player) {
		// The menu is one row, and each leaves material gets one clickable icon in order.
		SmartInventory.builder().title(plugin.getLanguage("LeafDecay")).size(1).provider(new InventoryProvider() {

			@Override
			public void init(Player player, InventoryContents contents) {
				Arrays.stream(Material.values()).filter(mat -> mat.toString().contains("LEAVES") && !mat.toString().contains("LEGACY")).forEach(mat -> {
					ItemBuilder item = new ItemBuilder(mat);
					// The icon's name comes from the PhoenixAPI language helper for the built
					// item, and clicking it opens that material's decay container.
					contents.add(ClickableItem.of(item.name(PhoenixAPI.get().getLanguageHelper().getItemName(item.build())).build(), event -> {
						dropLib.getContainerOf(mat.toString() + "_DECAY").openForEdit(player);
					}));
				});
			}
		}).build().open(player);
	}

	@EventHandler
	public void onDecay(LeavesDecayEvent event) {
		// Built the same way as the keys in the constructor, and getContainerOf creates a
		// container for any key that does not exist yet.
		String mat = event.getBlock().getType().toString() + "_DECAY";

		DropContainer container = dropLib.getContainerOf(mat);
		if (container.isDisableVanillaDrops()) {
			// Cancelling stops the vanilla decay and its loot, so the block is removed directly to
			// keep leaves from staying.
			event.setCancelled(true);
			event.getBlock().setType(Material.AIR);
		}

		// Called with no player and false as the last argument, whereas the other managers pass
		// the player and the ProtectDrops setting to dropIfConitionsMet.
		container.drop(event.getBlock().getLocation(), null, false);
	}
}
