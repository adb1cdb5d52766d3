/*
 * Shows a paged list of the configured drop containers: one icon per entity type, one per block
 * material, and a final fishing-rod icon for the fish container. Clicking an icon opens that
 * container's edit menu, which makes this list the entry point into those screens. The manager
 * references are captured once, when the lazily created singleton is built. The item list itself
 * is rebuilt each time the inventory initializes.
 */
package com.mibeto.advanceddropmanager.gui;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.manager.BlockManager;
import com.mibeto.advanceddropmanager.manager.EntityManager;
import com.mibeto.advanceddropmanager.manager.FishManager;
import com.mibeto.advanceddropmanager.util.HeadProvider;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.inventory.content.Pagination;
import net.crytec.phoenix.api.inventory.content.SlotIterator;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import net.crytec.phoenix.api.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class DropContainerList {
    /**
     * Created on the first call to open and reused for every later call.
     */
    private static DropContainerList instance;

    private final DropManagerCore plugin;

    private final BlockManager blockManager;
    private final EntityManager entityManager;
    private final FishManager fishManager;
    private final HeadProvider heads;

    private DropContainerList() {
        this.plugin = DropManagerCore.getInstance();
        this.blockManager = plugin.getBlockManager();
        this.entityManager = plugin.getEntityManager();
        this.fishManager = plugin.getFishManager();
        this.heads = plugin.getHeadProvider();
    }

    public static void open(final Player player) {
        if (instance == null) {
            instance = new DropContainerList();
        }
        // A new SmartInventory is built for each open, but all of them share the same provider
        // instance.
        instance.build().open(player);
    }

    private SmartInventory build() {
        // Five rows: four for paged entries and the fifth for page arrows.
        return SmartInventory.builder().provider(provider).size(5).title(plugin.getLanguage("DropList")).build();
    }

    private final InventoryProvider provider = new InventoryProvider() {
        @Override
        public void init(final Player player, final InventoryContents contents) {

            final ArrayList<ClickableItem> items = Lists.newArrayList();

            for (final EntityType type : entityManager.getEntityDrops().keySet()) {
                final DropContainer eContainer = entityManager.getEntityDrops().get(type);
                items.add(ClickableItem.of(new ItemBuilder(heads.fromMob(type)).name("§6" + type.toString() + " - " + plugin.getLanguage("Container")).build(), event ->
                {
                    // A left click edits the drops, and a click that is neither left nor right
                    // opens the condition editor. A right click does nothing.
                    if (event.isLeftClick()) {
                        eContainer.openForEdit(player);
                    } else if (!event.isRightClick()) {
                        eContainer.openConditionEditor(player);
                    }
                }));
            }

            for (final Material mat : blockManager.getMaterialDrops().keySet()) {
                final DropContainer bContainer = blockManager.getMaterialDrops().get(mat);
                // Block containers open their edit menu on any click type.
                items.add(ClickableItem.of(new ItemBuilder(mat).name("§6" + mat.toString() + " - " + plugin.getLanguage("Container")).build(), event -> bContainer.openForEdit(player)));
            }
            items.add(ClickableItem.of(new ItemBuilder(Material.FISHING_ROD).name("").build(), event -> {
                fishManager.getFishContainer().openForEdit(player);

            }));

            final Pagination pagination = contents.pagination();
            // 36 entries fill rows 0 to 3 (4 × 9 slots). For example, 50 containers give page 0
            // with 36 icons and a next arrow, and page 1 with 14 icons and a previous arrow.
            pagination.setItemsPerPage(36);
            pagination.setItems(items.toArray(new ClickableItem[items.size()]));
            SlotIterator slotIterator = contents.newIterator(SlotIterator.Type.HORIZONTAL, 0, 0);
            // With override disabled, the iterator skips slots that already hold an item instead
            // of replacing them.
            slotIterator = slotIterator.allowOverride(false);
            pagination.addToIterator(slotIterator);
            // The fifth row turns the pages.
            if (!pagination.isFirst()) {
                // Changing page reopens the same inventory at the new page number, which runs init
                // again and rebuilds the item list.
                contents.set(SlotPos.of(4, 3), ClickableItem.of(new ItemBuilder(Material.ARROW).name(plugin.getLanguage("PreviousPage")).build(),
                        event -> contents.inventory().open(player, pagination.previous().getPage())));
            }
            if (!pagination.isLast()) {
                contents.set(SlotPos.of(4, 5), ClickableItem.of(new ItemBuilder(Material.ARROW).name(plugin.getLanguage("NextPage")).build(),
                        event -> contents.inventory().open(player, pagination.next().getPage())));
            }

        }
    };

}
