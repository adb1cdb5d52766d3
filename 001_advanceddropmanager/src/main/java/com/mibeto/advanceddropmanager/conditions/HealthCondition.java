/*
 * A drop condition that passes when the player's current health is at least a configured
 * threshold, 20 by default. A left click on the icon opens an anvil text prompt for a new
 * threshold, and a right click removes the condition. The threshold is saved as a double under a
 * "Health" section.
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
import org.bukkit.inventory.ItemStack;

public class HealthCondition extends BaseCondition {

	public HealthCondition() {
		super("Health");
	}
	
	private final DropManagerCore plugin = DropManagerCore.getInstance();

	/**
	 * Compared with >=, so with 20 a player at exactly 20 passes and one at 19.5 fails.
	 */
	private double health = 20;
	
	@Override
	public boolean test(Player player) {
		if(player.getHealth() >= this.health) return true;
		return false;
	}

	@Override
	public String getValue() {
		// Concatenation gives the double's text form, for example "20.0".
		return this.health + "";
	}

	@Override
	public ClickableItem getGUIIcon(DropContainer container, Player player) {
		ItemStack item = new ItemBuilder(Material.POPPY)
				.name(this.plugin.getLanguage("Condition.Health.Name") + getValue())
				.lore("")
				.lore(this.plugin.getLanguage("Condition.Health.LeftClick"))
				.lore(this.plugin.getLanguage("Condition.Health.RightClick"))
				.build();
		
		return ClickableItem.of(item, event -> {
			if(event.isRightClick()) {
				container.getDropConditions().remove(getClass());
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
			} else {
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
				new AnvilGUI(player, health + "", (p1, reply) -> {
					
					// Only text that UtilMath.isDouble accepts changes the threshold. Anything
					// else keeps the old value and sends Error_01 with the reply put in for
					// %reply%.
					if(UtilMath.isDouble(reply)) {
						health = Double.parseDouble(reply);
						// Success plays pitch 0.8 and then 1.0 five ticks later. Failure plays the
						// same two notes in reverse order.
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
					} else {
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
						player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.Health.Error_01").replace("%reply%", reply));
					}
					
					// On both branches the editor is reopened one tick later, so it runs after
					// this callback has returned.
					Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
					return null;
				});
			}
		});
	}

	@Override
	public void save(ConfigurationSection config) {
		ConfigurationSection mainSection = config.createSection("Health");
		mainSection.set("value", this.health);
	}

	@Override
	public void load(ConfigurationSection config) {
		// A missing value falls back to the default of 20.
		this.health = config.getDouble("value" , 20);
	}

}
