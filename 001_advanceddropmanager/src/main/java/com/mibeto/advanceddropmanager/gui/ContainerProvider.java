/*
 * Builds the editing menu for one DropContainer: the bottom row (row index 4) holds control
 * buttons, and the rows above list the container's item drops, command drops and subcontainers as
 * icons. Which controls appear depends on whether the container is the top of its tree. Nested
 * containers get a back button and a stop-on-drop toggle, while the top one gets a vanilla-drop
 * toggle and, for block containers, a persistency toggle. Every click changes the shared container
 * directly and then redraws the menu, either through reOpen or by calling the container's
 * openForEdit. Numbers for experience and money are typed into an anvil text prompt.
 */
package com.mibeto.advanceddropmanager.gui;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.CommandDrop;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ContainerProvider implements InventoryProvider {

    /**
     * Plugin singleton, used for localized text via getLanguage, head icons, the money setting and
     * the scheduler.
     */
    private final DropManagerCore plugin = DropManagerCore.getInstance();

    /**
     * Container being edited; every button reads and writes it in place, so changes show up for
     * anything else holding the same instance.
     */
    private final DropContainer container;

    public ContainerProvider(final DropContainer container) {
        this.container = container;
    }

    @Override
    public void init(final Player player, final InventoryContents contents) {

        // Nested containers navigate back to their parent, so getParentContainer is expected to
        // hold a value on this branch. Top containers show the vanilla-drop and persistency
        // options instead.
        if (!this.container.isTop()) {
            contents.set(SlotPos.of(4, 8), ClickableItem.of(new ItemBuilder(Material.BARRIER).name(plugin.getLanguage("InterfaceBack")).build(), event -> {
                this.container.getParentContainer().get().openForEdit(player);
                UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 0.8F);
            }));

            // §a (green) marks the stop flag as on and §c (red) as off, so the ladder's name shows
            // the current state.
            final String stopColor = this.container.isBreakDrops() ? "§a" : "§c";

            contents.set(SlotPos.of(4, 3), ClickableItem.of(new ItemBuilder(Material.LADDER).name(stopColor + plugin.getLanguage("StoppTableOnDrop")).lore("").lore(plugin.getLanguage("StoppTableOnDropLore_1")).lore(plugin.getLanguage("StoppTableOnDropLore_2")).lore(plugin.getLanguage("StoppTableOnDropLore_3")).lore(plugin.getLanguage("StoppTableOnDropLore_4")).build(), event -> {
                this.container.setBreakDrops(!this.container.isBreakDrops());
                UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
                reOpen(player, contents);
            }));

        } else {

            // Persistency checking is only offered for block containers; for other types, slot
            // (4,3) stays empty at top level.
            if (this.container.getContainerType().equals(ContainerType.BLOCK)) {
                contents.set(SlotPos.of(4, 3), ClickableItem.of(new ItemBuilder(Material.PLAYER_HEAD).name(plugin.getLanguage("CheckForPersistency")).lore("").lore(plugin.getLanguage("InterfaceEnabled") + ": " + (this.container.isPersistencyChecker() ? plugin.getLanguage("InterfaceYes") : plugin.getLanguage("InterfaceNo"))).build(), event -> {
                    this.container.setPersistencyChecker(!this.container.isPersistencyChecker());
                    this.container.openForEdit(player);
                    UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
                }));
            }

            // Exactly one of the two buttons fills slot (4,0): a barrier that re-enables vanilla
            // drops when they are off, or a pickaxe that disables them when they are on.
            if (this.container.isDisableVanillaDrops()) {
                contents.set(SlotPos.of(4, 0), ClickableItem.of(new ItemBuilder(Material.BARRIER).name(plugin.getLanguage("VanillaDropEnable")).build(), event -> {
                    this.container.setDisableVanillaDrops(false);
                    this.container.openForEdit(player);
                    UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
                }));
            } else {
                contents.set(SlotPos.of(4, 0), ClickableItem.of(new ItemBuilder(Material.IRON_PICKAXE).name(plugin.getLanguage("VanillaDropDisable")).build(), event -> {
                    this.container.setDisableVanillaDrops(true);
                    this.container.openForEdit(player);
                    UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 0.8F);
                }));
            }

        }

        contents.set(SlotPos.of(4, 2), ClickableItem.of(new ItemBuilder(plugin.getHeadProvider().get("CommandHead")).name(plugin.getLanguage("AddCommandDrop")).lore(plugin.getLanguageList("CommandDropLines")).build(), event -> {
            // New command drops start with the command text "spawn" and are owned by this
            // container.
            this.container.getCommandDrops().add(new CommandDrop("spawn", this.container));
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
            reOpen(player, contents);
        }));

        // Existing entries are added after the fixed controls, in the order item drops, command
        // drops, subcontainers. Item icons receive this provider and contents so their own clicks
        // can redraw this menu.
        this.container.getItemDrops().forEach(drop -> contents.add(drop.getIcon(this, contents)));
        this.container.getCommandDrops().forEach(cmd -> contents.add(cmd.getIcon(player)));
        this.container.getSubcontainer().forEach(container -> contents.add(container.getIcon()));

        // The label shows the current exp after the localized prefix. A right click resets it to
        // 0; any other click opens an anvil prefilled with the current value.
        contents.set(SlotPos.of(4, 1), ClickableItem.of(new ItemBuilder(Material.EXPERIENCE_BOTTLE).name(plugin.getLanguage("AddEXPDrop") + this.container.getExp()).lore(plugin.getLanguageList("EXPDropLines")).build(), event -> {
            if (event.isRightClick()) {
                this.container.setExp(0);
                reOpen(player, contents);
                UtilPlayer.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.75F, 0.7F);
            } else {
                UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
                new AnvilGUI(player, this.container.getExp() + "", (p1, reply) -> {
                    // Non-integer replies leave exp unchanged: "12" sets 12, but "12.5" or "abc"
                    // is ignored. The menu is reopened either way.
                    if (UtilMath.isInt(reply)) {
                        this.container.setExp(Integer.parseInt(reply));
                        UtilPlayer.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.75F, 1.2F);
                    }
                    // The reopen is scheduled one tick later rather than run inside the anvil
                    // callback, so the anvil's own handling finishes first; the callback returns
                    // null.
                    Bukkit.getScheduler().runTaskLater(plugin, () -> reOpen(player, contents), 1L);
                    return null;
                });
            }
        }));

        // The money button only exists when the plugin reports money support; otherwise slot (4,4)
        // stays free.
        if (plugin.isMoneyEnabled()) {
            contents.set(SlotPos.of(4, 4), ClickableItem.of(new ItemBuilder(plugin.getHeadProvider().get("MoneyHead")).name("§6" + plugin.getLanguage("Money")).lore("").lore("§e" + this.container.getMoneyDrop() + " §6$").lore(plugin.getLanguage("MoneyRight")).build(), event -> {
                if (event.isRightClick()) {
                    this.container.setMoneyDrop(0D);
                    reOpen(player, contents);
                    UtilPlayer.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.75F, 0.7F);
                } else {
                    UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
                    new AnvilGUI(player, this.container.getMoneyDrop() + "", (p1, reply) -> {
                        if (UtilMath.isDouble(reply)) {
                            // Accepted values pass through UtilMath.unsafeRound with 2 places
                            // before being stored.
                            this.container.setMoneyDrop(UtilMath.unsafeRound(Double.valueOf(reply), 2));
                            UtilPlayer.playSound(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.75F, 1.2F);
                        }
                        Bukkit.getScheduler().runTaskLater(plugin, () -> reOpen(player, contents), 1L);
                        return null;
                    });
                }
            }));

        }

        contents.set(SlotPos.of(4, 7), ClickableItem.of(new ItemBuilder(plugin.getHeadProvider().get("ItemHead")).name(plugin.getLanguage("NewDrop")).build(), event -> {
            // A new item drop starts as a stone stack owned by this container and is edited
            // afterwards through its icon.
            this.container.getItemDrops().add(new ItemDrop(new ItemStack(Material.STONE), this.container));
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
            reOpen(player, contents);
        }));

        contents.set(SlotPos.of(4, 6), ClickableItem.of(new ItemBuilder(plugin.getHeadProvider().get("ChestHead")).name(plugin.getLanguage("NewContainer")).build(), event -> {
            // The name suffix is the subcontainer count before the add, so with two existing
            // subcontainers the new one is named "<Container> - 2". It inherits this container's
            // type and points back to it as its parent.
            this.container.getSubcontainer().add(new DropContainer(this.container, plugin.getLanguage("Container") + " - " + this.container.getSubcontainer().size(), this.container.getContainerType()));
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
            reOpen(player, contents);
        }));
    }

}
