/*
 * A drop condition that passes when the player's block Y coordinate lies strictly between a lower
 * and an upper bound, 0 and 64 by default. On the GUI icon, a plain left click edits the upper
 * bound and a middle click edits the lower bound, each through an anvil text prompt. A right click
 * removes the condition, and other click types do nothing. Both bounds are saved as ints under a
 * "Height" section.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class HeightCondition extends BaseCondition {

	public HeightCondition() {
		super("Height");
	}

	/**
	 * The bounds are edited independently. When lowerBound + 1 >= upperBound, no block Y can pass
	 * test.
	 */
	private int upperBound = 64;
	private int lowerBound = 0;
	private final DropManagerCore plugin = DropManagerCore.getInstance();

	@Override
	public boolean test(Player player) {
		int height = player.getLocation().getBlockY();
		// Both bounds are exclusive. With 0 and 64, Y 1 and Y 63 pass, while Y 0 and Y 64 fail.
		if(height < this.upperBound && height > this.lowerBound) return true;
		return false;
	}

	@Override
	public String getValue() {
		// The lower bound is shown first, for example "0 - 64".
		return this.lowerBound + " - " + this.upperBound;
	}

	@Override
	public ClickableItem getGUIIcon(DropContainer container, Player player) {
		ItemStack item = new ItemBuilder(Material.OAK_LEAVES)
				.name(this.plugin.getLanguage("Condition.Height.Name") + getValue())
				.lore("")
				.lore(this.plugin.getLanguage("Condition.Height.LeftClick"))
				.lore(this.plugin.getLanguage("Condition.Height.MiddleClick"))
				.lore(this.plugin.getLanguage("Condition.Height.RightClick"))				
				.build();
		
		return ClickableItem.of(item, event -> {
			// isRightClick is checked first, so every right-click variant removes the condition
			// before the LEFT and MIDDLE checks run.
			if(event.isRightClick()) {
				
				container.getDropConditions().remove(getClass());
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
				
			} else if(event.getClick().equals(ClickType.LEFT)) {
				
				// Only a plain LEFT click reaches here. A shift-left click matches neither edit
				// branch.
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
				new AnvilGUI(player, this.upperBound + "", (p1, reply) -> {
					
					// Only whole-number text passes isInt. Other text leaves the bound unchanged
					// and sends Error_01 with the reply put in for %reply%.
					if(UtilMath.isInt(reply)) {
						this.upperBound = Integer.parseInt(reply);
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
					} else {
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
						player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.Height.Error_01").replace("%reply%", reply));
					}
					
					// On both branches the editor is reopened one tick later, after this callback
					// has returned.
					Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
					return null;
				});
				
			} else if(event.getClick().equals(ClickType.MIDDLE)) {
				
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
				new AnvilGUI(player, this.lowerBound + "", (p1, reply) -> {
					
					// The lower bound is edited the same way, but its failure message, Error_02,
					// carries no reply text.
					if(UtilMath.isInt(reply)) {
						this.lowerBound = Integer.parseInt(reply);
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
					} else {
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.2f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
						player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.Height.Error_02"));
					}
					
					Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
					return null;
				});
				
			}
		});
	}

	@Override
	public void save(ConfigurationSection config) {
		ConfigurationSection mainSection = config.createSection("Height");
		// value_1 holds the upper bound and value_2 the lower bound, and load reads them back in
		// that pairing.
		mainSection.set("value_1", this.upperBound);
		mainSection.set("value_2", this.lowerBound);
	}

	@Override
	public void load(ConfigurationSection config) {
		// getInt returns 0 for missing keys, so a section without them gives bounds 0 and 0, and
		// then no Y passes.
		this.upperBound = config.getInt("value_1");
		this.lowerBound = config.getInt("value_2");
	}

}
