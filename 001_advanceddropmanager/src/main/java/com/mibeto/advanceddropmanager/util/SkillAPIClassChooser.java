/*
 * Opens a five-row chest menu listing the classes known to the SkillAPI manager and reports the
 * clicked class to a callback. A new inventory is built on each call; a click plays a click sound
 * and then passes the class to the consumer, and the handler itself does not close the menu.
 */
package com.mibeto.advanceddropmanager.util;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.manager.SkillAPIManager;
import com.sucy.skill.api.classes.RPGClass;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;

public class SkillAPIClassChooser {

    public static void choose(Player player, Consumer<RPGClass> consumer) {
        SkillAPIManager manager = DropManagerCore.getInstance().getSkillAPIManager();
        SmartInventory.builder()
            .size(5)
            .title("SkillAPI - Classes")
            .provider(new InventoryProvider() {
                @Override
                public void init(Player player, InventoryContents contents) {
                    manager.getClassInfos().forEach(info -> {
                        // Only the icon's material is copied, so other icon data such as lore is
                        // not shown; the name gets the gold colour code prefix.
                        ItemStack item = new ItemBuilder(info.getIcon().getType())
                            .name("§6" + info.getName())
                            .build();
                        contents.add(ClickableItem.of(item, event -> {
                            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
                            consumer.accept(info);
                        }));
                    });
                }
            }).build().open(player);
    }

}
