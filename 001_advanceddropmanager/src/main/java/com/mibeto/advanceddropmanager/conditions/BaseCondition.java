/*
 * Defines the common shape of drop conditions: each one is a Predicate on a Player that can draw
 * itself as a clickable GUI icon, write itself into a configuration section and read itself back.
 * loadFrom is the reading entry point. It picks a concrete condition from the name of the section
 * it is handed, creates that condition with its defaults, and lets the condition's load fill in
 * the stored values. Conditions tied to another plugin are built only when the core reports that
 * plugin's manager or flag as present. Otherwise, as for an unknown name, loadFrom returns null,
 * so callers must expect null results.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.function.Predicate;

import net.crytec.phoenix.api.inventory.ClickableItem;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public abstract class BaseCondition implements Predicate<Player> {

  /**
   * Fixed by each subclass constructor. The shown subclasses pass the same string they use as
   * their section name in save, which is the name loadFrom switches on.
   */
  private final String name;

  public BaseCondition(final String name) {
    this.name = name;
  }

  /**
   * Dispatches on the section's own name, the last part of its path, not on a key inside it. A
   * section named "Biome" yields a BiomeCondition whose load reads that section's "value". The
   * switch matches names case-sensitively.
   */
  public static BaseCondition loadFrom(final ConfigurationSection mainSection) {
    switch (mainSection.getName()) {
      case "World":
        final WorldCondition worldCondition = new WorldCondition();
        worldCondition.load(mainSection);
        return worldCondition;
      case "Biome":
        final BiomeCondition biomeCondition = new BiomeCondition();
        biomeCondition.load(mainSection);
        return biomeCondition;
      case "SpawnCause":
        final EntitySpawnTypeCondition spawnTypeCondition = new EntitySpawnTypeCondition();
        spawnTypeCondition.load(mainSection);
        return spawnTypeCondition;
      case "Time":
        final TimeCondition timeCondition = new TimeCondition();
        timeCondition.load(mainSection);
        return timeCondition;
      case "Height":
        final HeightCondition heightCondition = new HeightCondition();
        heightCondition.load(mainSection);
        return heightCondition;
      case "Health":
        final HealthCondition healthCondition = new HealthCondition();
        healthCondition.load(mainSection);
        return healthCondition;
      case "Distance":
        final DistanceCondition distanceCondition = new DistanceCondition();
        distanceCondition.load(mainSection);
        return distanceCondition;
      case "Permission":
        final PermissionCondition permCondition = new PermissionCondition();
        permCondition.load(mainSection);
        return permCondition;
      case "Enchantment":
        final EnchantmentCondition enchCondition = new EnchantmentCondition();
        enchCondition.load(mainSection);
        return enchCondition;
      case "Chance":
        final ChanceCondition chanceCondition = new ChanceCondition();
        chanceCondition.load(mainSection);
        return chanceCondition;
      case "ExactItem":
        final ExactItemCondition exactCondition = new ExactItemCondition();
        exactCondition.load(mainSection);
        return exactCondition;
      case "PlayerLevel":
        final PlayerLevelCondition playerLevelCondition = new PlayerLevelCondition();
        playerLevelCondition.load(mainSection);
        return playerLevelCondition;
      case "Luck":
        final LuckCondition luckCondition = new LuckCondition();
        luckCondition.load(mainSection);
        return luckCondition;
      case "RegionName":
        // RegionName needs the WorldGuard manager from the core; without it the stored condition
        // is dropped by returning null instead of being built.
        if (DropManagerCore.getInstance().getWorldGuardManager() != null) {
          final RegionNameCondition regionNameCondition = new RegionNameCondition();
          regionNameCondition.load(mainSection);
          return regionNameCondition;
        } else {
          return null;
        }
      case "SkillAPILevel":
        // When the SkillAPI manager is absent, this case has no return, so control falls into the
        // SkillAPISkill case, whose identical null check then returns null.
        if (DropManagerCore.getInstance().getSkillAPIManager() != null) {
          final SkillAPILevelCondition skillAPILevelCondition = new SkillAPILevelCondition();
          skillAPILevelCondition.load(mainSection);
          return skillAPILevelCondition;
        }
      case "SkillAPISkill":
        if (DropManagerCore.getInstance().getSkillAPIManager() != null) {
          final SkillAPISkillCondition skillAPISkillCondition = new SkillAPISkillCondition();
          skillAPISkillCondition.load(mainSection);
          return skillAPISkillCondition;
        } else {
          return null;
        }
      case "SkillAPIClass":
        if (DropManagerCore.getInstance().getSkillAPIManager() != null) {
          final SkillAPIClassCondition skillAPIClassCondition = new SkillAPIClassCondition();
          skillAPIClassCondition.load(mainSection);
          return skillAPIClassCondition;
        } else {
          return null;
        }
      case "MOSkillLevel":
        if (DropManagerCore.getInstance().getMcmmoManager() != null) {
          final MOSkillLevelCondition moSkillLevelCondition = new MOSkillLevelCondition();
          moSkillLevelCondition.load(mainSection);
          return moSkillLevelCondition;
        } else {
          return null;
        }
      case "AdvancedAbility":
        if (DropManagerCore.getInstance().getAdvancedAbilitiesManager() != null) {
          final AdvancedAbilityCondition advancedAbilityCondition = new AdvancedAbilityCondition();
          advancedAbilityCondition.load(mainSection);
          return advancedAbilityCondition;
        } else {
          return null;
        }
      case "JobsReborn":
        // JobsReborn is gated by a boolean flag on the core rather than by a manager reference.
        if (DropManagerCore.getInstance().isJobsEnabled()) {
          final JobsRebornCondition jobsRebornCondition = new JobsRebornCondition();
          jobsRebornCondition.load(mainSection);
          return jobsRebornCondition;
        } else {
          return null;
        }
      // Unknown names also give null, with no message here, so a misspelled section name drops
      // that condition.
      default:
        return null;
    }
  }

  /**
   * Text shown after the condition's name in its GUI icon, for example "50.0%" for a chance
   * condition.
   */
  public abstract String getValue();

  /**
   * Builds the editor icon for one container. In the shown subclasses, a right click removes the
   * condition from the container and reopens its condition editor for the given player.
   */
  public abstract ClickableItem getGUIIcon(DropContainer container, Player inventory);

  /**
   * Writes into a new child section of config named after the condition, so loadFrom can find it
   * again by that name.
   */
  public abstract void save(ConfigurationSection config);

  /**
   * Receives the child section itself (the one loadFrom was given), not its parent, and reads its
   * values relative to it.
   */
  public abstract void load(ConfigurationSection config);


  public String getName() {
    return this.name;
  }


}
