/*
 * A drop condition that passes when the item in the player's main hand matches a chosen item,
 * ignoring durability and stack size. An item is chosen by left-clicking the GUI icon while
 * holding it on the cursor, and a right click removes the condition. The item is stored as a
 * serialized ItemStack under an "ExactItem" section.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ExactItemCondition extends BaseCondition {

	public ExactItemCondition() {
		super("ExactItem");
	}
	
	private final DropManagerCore plugin = DropManagerCore.getInstance();

	/**
	 * Until an item is picked, this is a barrier named with the NoItemChosen text. test then
	 * passes only for a held item similar to that barrier.
	 */
	private ItemStack chosenItem = new ItemBuilder(Material.BARRIER).name(this.plugin.getLanguage("NoItemChosen")).build();
	
	@Override
	public boolean test(Player player) {
		// The held item is copied so zeroing its durability does not change the player's stack. The
		// chosen item's durability is zeroed the same way. isSimilar ignores stack size.
		return new ItemBuilder(player.getInventory().getItemInMainHand().clone())
				.setDurability(0).build()
				.isSimilar(new ItemBuilder(this.chosenItem.clone()).setDurability(0).build());
	}
	@Override
	public String getValue() {
		// The item's display name is resolved through the Phoenix language helper and appended to
		// the icon title.
		return PhoenixAPI.get().getLanguageHelper().getItemName(this.chosenItem);
	}

	@Override
	public ClickableItem getGUIIcon(DropContainer container, Player player) {
		// The icon takes the chosen item's material, so it changes after a new item is picked.
		ItemStack item = new ItemBuilder(this.chosenItem.getType())
				.name(this.plugin.getLanguage("Condition.ExactItem.Name") + getValue())
				.lore("")
				.lore(this.plugin.getLanguage("Condition.ExactItem.LeftClick"))
				.lore(this.plugin.getLanguage("Condition.ExactItem.RightClick"))			
				.build();
		
		return ClickableItem.of(item, event -> {
			if(event.isRightClick()) {
				container.getDropConditions().remove(getClass());
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
			} else {
				ItemStack cursor = event.getCursor();
				// An empty or AIR cursor leaves the choice unchanged and only reopens the editor.
				if(cursor != null && !cursor.getType().equals(Material.AIR)) {
					// The cursor is cleared and its stack becomes the chosen item. The stack's
					// amount is kept, but test ignores it.
					event.getView().setCursor(null);
					this.chosenItem = cursor;
				}
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
			}
		});
	}

	@Override
	public void save(ConfigurationSection config) {
		ConfigurationSection mainSection = config.createSection("ExactItem");
		// The ItemStack goes through Bukkit's configuration serialization, and load reads it back
		// with getItemStack.
		mainSection.set("value", this.chosenItem);
	}

	@Override
	public void load(ConfigurationSection config) {
		this.chosenItem = config.getItemStack("value");
	}

}
