/*
 * Opens a five-row menu with one button per registered SkillAPI skill and hands the clicked skill
 * to a callback, after a click sound.
 */
package com.mibeto.advanceddropmanager.util;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.skills.Skill;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.util.Consumer;

public class SkillAPISkillChooser {

    public static void choose(Player player, Consumer<Skill> consumer) {
        SmartInventory.builder()
            .size(5)
            .title("SkillAPI - Skills")
            .provider(new InventoryProvider() {
                @Override
                public void init(Player player, InventoryContents contents) {
                    // Buttons appear in the iteration order of the skills map's values.
                    SkillAPI.getSkills().entrySet().stream().map(entry -> entry.getValue()).forEach(skill -> {
                        // The skill's own indicator item is used as the button, so its name and
                        // lore come from the skill.
                        contents.add(ClickableItem.of(skill.getIndicator(), event -> {
                            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
                            consumer.accept(skill);
                        }));
                    });
                }
            }).build().open(player);
    }

}
