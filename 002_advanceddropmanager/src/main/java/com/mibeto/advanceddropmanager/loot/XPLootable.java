/*
 * Gives experience as loot, with the amount taken from a placeholder expression evaluated for the
 * receiving player and truncated to an int. Entity and location drops spawn an experience orb in
 * the world, and the player path adds experience directly. The inventory path drops an orb at the
 * given location. The display methods provide the icon, names and lore help text.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
public class XPLootable implements Lootable {

  /**
   * Expression evaluated fresh on each drop; its original text is shown in the icon and top names.
   */
  @Getter
  private final PlaceholderExpression internalExpression;

  @Override
  public void appendTo(Entity entity, Player player) {
    Location location = entity.getLocation();
    // The cast truncates toward zero, e.g. 7.9 gives 7 and -2.5 gives -2.
    int exp = (int) this.internalExpression.evaluate(player);
    // requireNonNull throws a NullPointerException right away if the location has no world. The
    // orb is set up inside the spawn callback, before it enters the world.
    Objects.requireNonNull(location.getWorld()).spawn(location, ExperienceOrb.class, orb -> {
      orb.setExperience(exp);
      // The orb starts with the entity's current velocity, so it moves off the way the entity was
      // moving, for example a fishing hook being reeled.
      orb.setVelocity(entity.getVelocity());
    });
  }

  @Override
  public void applyTo(Location location, Player player) {
    int exp = (int) this.internalExpression.evaluate(player);
    Objects.requireNonNull(location.getWorld()).spawn(location, ExperienceOrb.class, orb -> orb.setExperience(exp));
  }

  @Override
  public void applyTo(Player player) {
    int exp = (int) this.internalExpression.evaluate(player);
    // No orb is spawned here; the points are added to the player directly.
    player.giveExp(exp);
  }

  @Override
  public void applyTo(Inventory inventory, Location dropLoc, Player breaker) {
    // The inventory is not used; the experience appears as an orb at dropLoc.
    this.applyTo(dropLoc, breaker);
  }

  @Override
  public boolean hasLocationApplication() {
    return true;
  }

  @Override
  public boolean hasPlayerApplication() {
    return true;
  }

  @Override
  public boolean hasInventoryApplication() {
    return true;
  }

  @Override
  public List<String> getLoreRepresentation() {
    return List.of("", Translations.translate("§7Experience to drop."),
        Translations.translate("§7You can use PlaceholderAPI variables"),
        Translations.translate("§7and arithmetic expressions for"),
        Translations.translate("§7more control."), "",
        Translations.translate("§7Examples:"), "",
        Translations.translate("§75 plus half of the players level:"),
        "§7%player_level% * 0.5 + 5",
        "", Translations.translate("§7Random number between 10 and 50:"),
        "§7%random_number% % (50 - 10 + 1) + 10",
        "", Translations.translate("§720 if the players y is below 50. Otherwise 0:"),
        "§7(%player_y% < 50) * 20");
  }

  @Override
  public String getIconName() {
    return Translations.translate("§eExp: §f%s").formatted(this.internalExpression.getOriginal());
  }

  @Override
  public String getTopName() {
    return Translations.translate("§6Exp: §f%s").formatted(this.internalExpression.getOriginal());
  }

  @Override
  public ItemStack getIconBaseItem() {
    // A plain experience bottle with no extra metadata.
    return new ItemStack(Material.EXPERIENCE_BOTTLE);
  }

  @Override
  public int getPriority() {
    // Fixed priority of 45, against 40 for the money loot.
    return 45;
  }

}
