/*
 * A drop condition that passes when the spawn reason recorded on the player for their last kill
 * matches a configured reason, which defaults to CUSTOM. test reads the "LastKill_SpawnReason"
 * metadata and removes it. The GUI icon lets an editor pick a new reason through SpawnCauseChooser
 * or remove the condition. save and load keep the reason's enum name under a "SpawnCause" section.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.SpawnCauseChooser;

import java.util.List;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class EntitySpawnTypeCondition extends BaseCondition {

	public EntitySpawnTypeCondition() {
		super("SpawnCause");
	}
	
	private final DropManagerCore plugin = DropManagerCore.getInstance();

	/**
	 * Stored and compared by its enum name, so getValue, save and test all go through toString.
	 */
	private CreatureSpawnEvent.SpawnReason reason = CreatureSpawnEvent.SpawnReason.CUSTOM;
	
	@Override
	public boolean test(Player player) {
		List<MetadataValue> metaDatas = player.getMetadata("LastKill_SpawnReason");
		if(metaDatas == null || metaDatas.isEmpty()) return false;
		
		// The metadata is removed before the comparison, so a recorded kill can be tested only
		// once. A second test with no new metadata returns false.
		player.removeMetadata("LastKill_SpawnReason", this.plugin);
		
		// Only the first metadata value is compared. A recorded "NATURAL" matches only when reason
		// is NATURAL.
		return metaDatas.get(0).asString().equals(this.reason.toString());
		
	}
	@Override
	public String getValue() {
		return this.reason.toString();
	}

	@Override
	public ClickableItem getGUIIcon(DropContainer container, Player player) {
		ItemStack item = new ItemBuilder(Material.SPAWNER)
				.name(this.plugin.getLanguage("Condition.SpawnReason.Name") + getValue())
				.lore("")
				.lore(this.plugin.getLanguage("Condition.SpawnReason.LeftClick"))
				.lore(this.plugin.getLanguage("Condition.SpawnReason.RightClick"))
				.build();
		
		return ClickableItem.of(item, event -> {
			if(event.isRightClick()) {
				container.getDropConditions().remove(getClass());
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
			} else {
				// The chooser opens with the current reason preselected. Its callback stores the
				// pick and reopens the editor.
				SpawnCauseChooser.choose(player, clicked -> {
					this.reason = clicked;
					container.openConditionEditor(player);
				}, this.reason);
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
			}
		});
	}

	@Override
	public void save(ConfigurationSection config) {
		ConfigurationSection mainSection = config.createSection("SpawnCause");
		mainSection.set("value", this.reason.toString());
	}

	@Override
	public void load(ConfigurationSection config) {
		// valueOf throws for a missing value or for a name that is not a SpawnReason constant, so
		// load fails on such config.
		this.reason = CreatureSpawnEvent.SpawnReason.valueOf(config.getString("value"));
	}

}
