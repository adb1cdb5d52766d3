/*
 * A drop condition backed by the Jobs Reborn plugin that passes when the player's progression in a
 * chosen job is at or above a required level. No job is set at first, and test fails until one is
 * chosen. On the GUI icon, a middle click edits the level, a right click removes the condition,
 * and any other click edits the job name. Both edits go through an anvil prompt that reopens the
 * editor one tick later. The level and job name are saved under a "JobsReborn" section.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.gamingmesh.jobs.Jobs;
import com.gamingmesh.jobs.container.Job;
import com.gamingmesh.jobs.container.JobProgression;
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

public class JobsRebornCondition extends BaseCondition {

	public JobsRebornCondition() {
		super("JobsReborn");
	}

	private final DropManagerCore plugin = DropManagerCore.getInstance();

	/**
	 * null means no job has been picked. test then returns false and getValue shows the error
	 * text.
	 */
	private Job job = null;
	private int lvl = 0;

	@Override
	public boolean test(Player player) {
		if(this.job == null) return false;
		// A null progression means the player has no progression for that job, and the test fails.
		JobProgression prog = Jobs.getPlayerManager().getJobsPlayer(player).getJobProgression(this.job);
		if(prog == null) return false;
		// Compared with >=, so with lvl 5 a level 5 player passes and a level 4 player fails. With
		// the default 0, any player in the job passes.
		if(prog.getLevel() >= this.lvl) return true;
		return false;
	}

	@Override
	public String getValue() {
		// The § codes are Minecraft colour codes. The result is red error text, or the job name in
		// yellow followed by the level in white, as in "§e<job>:§f 5".
		return this.job == null ? "§cERROR" : "§e" + this.job.getName() + ":§f " + this.lvl;
	}

	@Override
	public ClickableItem getGUIIcon(DropContainer container, Player player) {
		ItemStack item = new ItemBuilder(Material.GOLDEN_AXE)
				.name(this.plugin.getLanguage("Condition.JobsReborn.Name") + getValue())
				.lore("")
				.lore(this.plugin.getLanguage("Condition.JobsReborn.LeftClick"))
				.lore(this.plugin.getLanguage("Condition.JobsReborn.MiddleClick"))
				.lore(this.plugin.getLanguage("Condition.JobsReborn.RightClick"))
				.build();

		return ClickableItem.of(item, event -> {
			if(event.isRightClick()) {

				container.getDropConditions().remove(getClass());
				container.openConditionEditor(player);
				UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);

			} else if(event.getClick().equals(ClickType.MIDDLE)) {

				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
				new AnvilGUI(player, this.lvl + "", (p1, reply) -> {

					// Only integer text changes the level. Invalid text keeps the old level and
					// sends Error_01 with the reply put in for %reply%.
					if(UtilMath.isInt(reply)) {
						this.lvl = Integer.valueOf(reply);
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
					} else {
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
						player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.JobsReborn.Error_01").replace("%reply%", reply));
					}

					Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
					return null;
				});

			} else {
				// Any click that is neither right nor middle, including left and shift-left, edits
				// the job. The prompt starts with the current job name, or "-" when none is set.
				UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
				new AnvilGUI(player, this.job == null ? "-" : this.job.getName(), (p1, reply) -> {

					// The typed name is looked up through Jobs.getJob. A null result keeps the
					// current job and sends Error_01 with the reply.
					Job j = Jobs.getJob(reply);
					if(j != null) {
						this.job = j;
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
					} else {
						UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
						Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
						player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.JobsReborn.Error_01").replace("%reply%", reply));
					}

					// On both branches the editor is reopened one tick later, after this callback
					// has returned.
					Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
					return null;
				});

			}
		});
	}

	@Override
	public void save(ConfigurationSection config) {
		ConfigurationSection mainSection = config.createSection("JobsReborn");
		mainSection.set("value_01", this.lvl);
		// With no job chosen yet, no job name is saved, and load reads the job back as null.
		mainSection.set("value_02", this.job == null ? null : this.job.getName());
	}

	@Override
	public void load(ConfigurationSection config) {
		// A missing level reads as 0.
		this.lvl = config.getInt("value_01");
		// The job is looked up again by its saved name on every load. When the lookup returns
		// null, the condition has no job and test fails.
		this.job = Jobs.getJob(config.getString("value_02"));
	}

}
