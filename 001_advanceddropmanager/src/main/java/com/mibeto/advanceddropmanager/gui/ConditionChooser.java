/*
 * Fills a menu with one button per drop-condition type for a given DropContainer. Clicking a
 * button stores a newly built condition in the container's condition map, keyed by the condition's
 * class, then reopens the container's condition editor and plays a click sound. Buttons for
 * integrations (Jobs, WorldGuard regions, mcMMO, AdvancedAbilities, SkillAPI) appear only when the
 * plugin reports them available, and the spawn-reason button appears only for mob and MythicMobs
 * containers. A barrier at a fixed position leads back to the parent container's edit view.
 */
package com.mibeto.advanceddropmanager.gui;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.conditions.AdvancedAbilityCondition;
import com.mibeto.advanceddropmanager.conditions.BiomeCondition;
import com.mibeto.advanceddropmanager.conditions.ChanceCondition;
import com.mibeto.advanceddropmanager.conditions.DistanceCondition;
import com.mibeto.advanceddropmanager.conditions.EnchantmentCondition;
import com.mibeto.advanceddropmanager.conditions.EntitySpawnTypeCondition;
import com.mibeto.advanceddropmanager.conditions.ExactItemCondition;
import com.mibeto.advanceddropmanager.conditions.HealthCondition;
import com.mibeto.advanceddropmanager.conditions.HeightCondition;
import com.mibeto.advanceddropmanager.conditions.JobsRebornCondition;
import com.mibeto.advanceddropmanager.conditions.LuckCondition;
import com.mibeto.advanceddropmanager.conditions.MOSkillLevelCondition;
import com.mibeto.advanceddropmanager.conditions.PermissionCondition;
import com.mibeto.advanceddropmanager.conditions.PlayerLevelCondition;
import com.mibeto.advanceddropmanager.conditions.RegionNameCondition;
import com.mibeto.advanceddropmanager.conditions.SkillAPIClassCondition;
import com.mibeto.advanceddropmanager.conditions.SkillAPILevelCondition;
import com.mibeto.advanceddropmanager.conditions.SkillAPISkillCondition;
import com.mibeto.advanceddropmanager.conditions.TimeCondition;
import com.mibeto.advanceddropmanager.conditions.WorldCondition;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Every click handler captures the container given to the constructor and the player passed to
 * init(), so one instance serves one container.
 */
public class ConditionChooser implements InventoryProvider {

  /**
   * The container being edited; each button writes into its condition map and reopens its editor.
   */
  private final DropContainer container;

  public ConditionChooser(final DropContainer container) {
    this.container = container;
  }

  /**
   * This is initialised when the object is built, so DropManagerCore.getInstance() must already
   * return the running plugin by then; it supplies the labels, the integration checks and the head
   * icons.
   */
  private final DropManagerCore plugin = DropManagerCore.getInstance();

  /**
   * The order of the add calls fixes the order of the buttons. Optional ones come between
   * ExactItem and Health, so the buttons after them shift position when an integration is missing.
   */
  @Override
  public void init(final Player player, final InventoryContents contents) {

    contents.add(ClickableItem.of(new ItemBuilder(Material.COOKIE).name(this.plugin.getLanguage("ConditionChooser.Chance")).build(), event -> {
      // The condition is stored under ChanceCondition.class, so picking the same type again puts a
      // new instance under the same key. The editor is reopened only after the map update.
      this.container.getDropConditions().put(ChanceCondition.class, new ChanceCondition());
      this.container.openConditionEditor(player);
      // Volume 0.75 and pitch 1.2 are shared by every condition button; only the back button uses
      // a lower pitch.
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.ENCHANTED_BOOK).name(this.plugin.getLanguage("ConditionChooser.Enchantment")).build(), event -> {
      this.container.getDropConditions().put(EnchantmentCondition.class, new EnchantmentCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    // Each label is fetched through the plugin's language lookup under a "ConditionChooser." key,
    // so the text follows language.yml.
    contents.add(ClickableItem.of(new ItemBuilder(Material.GRASS_BLOCK).name(this.plugin.getLanguage("ConditionChooser.Biome")).build(), event -> {
      this.container.getDropConditions().put(BiomeCondition.class, new BiomeCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.CLOCK).name(this.plugin.getLanguage("ConditionChooser.Time")).build(), event -> {
      this.container.getDropConditions().put(TimeCondition.class, new TimeCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.PAPER).name(this.plugin.getLanguage("ConditionChooser.Permission")).build(), event -> {
      this.container.getDropConditions().put(PermissionCondition.class, new PermissionCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.OAK_LEAVES).name(this.plugin.getLanguage("ConditionChooser.Height")).build(), event -> {
      this.container.getDropConditions().put(HeightCondition.class, new HeightCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.EXPERIENCE_BOTTLE).name(this.plugin.getLanguage("ConditionChooser.PlayerLevel")).build(), event -> {
      this.container.getDropConditions().put(PlayerLevelCondition.class, new PlayerLevelCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    // ExactItem is the last of the eight buttons that are always shown at the start of the menu.
    contents.add(ClickableItem.of(new ItemBuilder(Material.IRON_PICKAXE).name(this.plugin.getLanguage("ConditionChooser.ExactItem")).build(), event -> {
      this.container.getDropConditions().put(ExactItemCondition.class, new ExactItemCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    // Jobs is gated by a flag from the plugin, while the integrations below are detected by a
    // non-null manager.
    if (this.plugin.isJobsEnabled()) {
      contents.add(ClickableItem.of(new ItemBuilder(Material.GOLDEN_AXE).name(this.plugin.getLanguage("ConditionChooser.JobsReborn")).build(), event -> {
        this.container.getDropConditions().put(JobsRebornCondition.class, new JobsRebornCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    // Without a WorldGuard manager this button is absent, so a region-name condition cannot be
    // added from this menu.
    if (this.plugin.getWorldGuardManager() != null) {
      contents.add(ClickableItem.of(new ItemBuilder(Material.BEACON).name(this.plugin.getLanguage("ConditionChooser.RegionName")).build(), event -> {
        this.container.getDropConditions().put(RegionNameCondition.class, new RegionNameCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    if (this.plugin.getMcmmoManager() != null) {
      contents.add(ClickableItem.of(new ItemBuilder(Material.DIAMOND_SWORD).name(this.plugin.getLanguage("ConditionChooser.McMMOSkill")).build(), event -> {
        this.container.getDropConditions().put(MOSkillLevelCondition.class, new MOSkillLevelCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    if (this.plugin.getAdvancedAbilitiesManager() != null) {
      contents.add(ClickableItem.of(new ItemBuilder(Material.ROSE_BUSH).name(this.plugin.getLanguage("ConditionChooser.AdvancedAbility")).build(), event -> {
        this.container.getDropConditions().put(AdvancedAbilityCondition.class, new AdvancedAbilityCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    if (this.plugin.getSkillAPIManager() != null) {
      // SkillAPI adds three buttons at once, with icons taken from the plugin's head provider by
      // name ("Helmet", "Knight", "Wizard") instead of a Material.
      contents.add(ClickableItem.of(new ItemBuilder(this.plugin.getHeadProvider().get("Helmet")).name(this.plugin.getLanguage("ConditionChooser.SkillAPIClass")).build(), event -> {
        this.container.getDropConditions().put(SkillAPIClassCondition.class, new SkillAPIClassCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));

      contents.add(ClickableItem.of(new ItemBuilder(this.plugin.getHeadProvider().get("Knight")).name(this.plugin.getLanguage("ConditionChooser.SkillAPILevel")).build(), event -> {
        this.container.getDropConditions().put(SkillAPILevelCondition.class, new SkillAPILevelCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));

      contents.add(ClickableItem.of(new ItemBuilder(this.plugin.getHeadProvider().get("Wizard")).name(this.plugin.getLanguage("ConditionChooser.SkillAPISkill")).build(), event -> {
        this.container.getDropConditions().put(SkillAPISkillCondition.class, new SkillAPISkillCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    // Health, Luck, Distance and World are always shown and follow any integration buttons.
    contents.add(ClickableItem.of(new ItemBuilder(Material.POPPY).name(this.plugin.getLanguage("ConditionChooser.Health")).build(), event -> {
      this.container.getDropConditions().put(HealthCondition.class, new HealthCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.RABBIT_FOOT).name(this.plugin.getLanguage("ConditionChooser.Luck")).build(), event -> {
      this.container.getDropConditions().put(LuckCondition.class, new LuckCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    contents.add(ClickableItem.of(new ItemBuilder(Material.LEATHER_BOOTS).name(this.plugin.getLanguage("ConditionChooser.Distance")).build(), event -> {
      this.container.getDropConditions().put(DistanceCondition.class, new DistanceCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    // World also uses a head icon, fetched under the name "Globe".
    contents.add(ClickableItem.of(new ItemBuilder(this.plugin.getHeadProvider().get("Globe")).name(this.plugin.getLanguage("ConditionChooser.World")).build(), event -> {
      this.container.getDropConditions().put(WorldCondition.class, new WorldCondition());
      this.container.openConditionEditor(player);
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
    }));

    // Spawn reason is offered only for MOB and MYTHIC containers, and calling equals on
    // getContainerType() requires that type to be non-null.
    if (this.container.getContainerType().equals(ContainerType.MOB) || this.container.getContainerType().equals(ContainerType.MYTHIC)) {
      contents.add(ClickableItem.of(new ItemBuilder(Material.SPAWNER).name(this.plugin.getLanguage("ConditionChooser.SpawnReason")).build(), event -> {
        this.container.getDropConditions().put(EntitySpawnTypeCondition.class, new EntitySpawnTypeCondition());
        this.container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
      }));
    }

    // This button is placed with set at the fixed position (4, 8) instead of being added, so it
    // keeps its place however many buttons come before it. The pitch of 0.7, against 1.2 for the
    // choices, makes going back sound different. The get() call requires the parent container to
    // be present.
    contents.set(SlotPos.of(4, 8), ClickableItem.of(new ItemBuilder(Material.BARRIER).name(this.plugin.getLanguage("InterfaceBack")).build(), event -> {
      // Reopens the parent for the clicking entity, cast to Player, while the sound on the next
      // line goes to the player passed to init().
      this.container.getParentContainer().get().openForEdit((Player) event.getWhoClicked());
      UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 0.7F);
    }));

  }

}
