/*
 * Provides the "dropedit" admin command tree through the ACF command framework, fetching most
 * managers from the plugin once at construction and routing each subcommand to one of them.
 * Handlers fall into three groups. Some open an edit GUI for a drop container (block, mob,
 * MythicMob, fishing, leaf decay, custom). Some spawn a container's drops at a location. Others
 * copy one container's drops onto another, or place a loot chest bound to a custom drop. The copy
 * commands share one argument pattern: two types around the word "from" or "to", which sets which
 * of the two is the source.
 */
package com.mibeto.advanceddropmanager.commands;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.chests.LootChestManager;
import com.mibeto.advanceddropmanager.manager.BlockManager;
import com.mibeto.advanceddropmanager.manager.DropLibManager;
import com.mibeto.advanceddropmanager.manager.EntityManager;
import com.mibeto.advanceddropmanager.manager.MythicMobManager;
import com.mibeto.advanceddropmanager.playerdrops.PlayerDropGUI;
import com.mibeto.advanceddropmanager.playerdrops.PlayerDropManager;

import net.crytec.acf.BaseCommand;
import net.crytec.acf.CommandHelp;
import net.crytec.acf.CommandIssuer;
import net.crytec.acf.annotation.CommandAlias;
import net.crytec.acf.annotation.CommandCompletion;
import net.crytec.acf.annotation.CommandPermission;
import net.crytec.acf.annotation.Default;
import net.crytec.acf.annotation.Subcommand;
import net.crytec.acf.annotation.Syntax;
import net.crytec.acf.annotation.Values;
import net.crytec.phoenix.api.utils.F;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

@CommandAlias("dropedit")
@CommandPermission("blockdrops.admin")
public class BlockDropCommands extends BaseCommand {

  private final DropManagerCore plugin;
  private final BlockManager blockManager;
  private final EntityManager entityManager;
  /**
   * Treated as null when the MythicMobs integration is unavailable, so every handler that uses it
   * checks for null before calling it.
   */
  private final MythicMobManager mythicManager;
  /**
   * Created here rather than fetched from the plugin, so this command object owns its own
   * LootChestManager instance.
   */
  private final LootChestManager chestManager;
  private final PlayerDropManager playerManager;

  public BlockDropCommands(final DropManagerCore plugin) {
    this.plugin = plugin;
    this.blockManager = plugin.getBlockManager();
    this.entityManager = plugin.getEntityManager();
    this.mythicManager = plugin.getMythicMobManager();
    this.chestManager = new LootChestManager();
    this.playerManager = plugin.getPlayerDropManager();
  }

  /**
   * Typing the bare alias with no subcommand prints the generated help.
   */
  @Default
  public void onDefault(final CommandIssuer sender, final CommandHelp help) {
    help.showHelp(sender);
  }

  @Subcommand("help")
  public void onHelp(final CommandIssuer sender, final CommandHelp help) {
    help.showHelp(sender);
  }

  /**
   * The Player parameter restricts this to in-game senders. The GUI opens only when player drops
   * are enabled in the configuration.
   */
  @Subcommand("player")
  public void onPlayerGUI(final Player sender) {
    if (!this.playerManager.isEnabled()) {
      sender.sendMessage(F.error("This feature is not enabled (configuration.yml)."));
      return;
    }

    PlayerDropGUI.open(sender);
  }

  /**
   * The respawn seconds arrive already parsed as an int by ACF. No range check is made before they
   * reach spawnLootChest.
   */
  @Subcommand("lootchest create")
  @Syntax("\u00a7e<\u00a7fCustomDrop\u00a7e> <\u00a7fRespawnSeconds\u00a7e>")
  @CommandCompletion("@CustomContainer")
  public void onLootChest(final Player sender, final String customDrop, final int seconds) {
    final DropLibManager lib = DropManagerAPI.get().getDropLibrary();
    // Only names the drop library reports as containers are accepted. Any other name gets an
    // error, and no chest is placed.
    if (!lib.isContainer(customDrop)) {
      sender.sendMessage(F.main("LootChest", this.plugin.getLanguage("NotACustomDrop")));
      return;
    }
    // The chest is placed at the sender's current position.
    this.chestManager.spawnLootChest(customDrop, seconds, sender.getLocation());
  }

  /**
   * Catches "lootchest" typed without "create" and shows help instead of an argument error.
   */
  @Subcommand("lootchest")
  public void onOnlyLootchest(final CommandIssuer sender, final CommandHelp help) {
    help.showHelp(sender);
  }

  /**
   * This one-argument overload places a chest with no respawn time, using the same container check
   * as the timed version.
   */
  @Subcommand("simplelootchest")
  @Syntax("\u00a7e<\u00a7fCustomDrop\u00a7e>")
  @CommandCompletion("@CustomContainer")
  public void onLootChest(final Player sender, final String customDrop) {
    final DropLibManager lib = DropManagerAPI.get().getDropLibrary();
    if (!lib.isContainer(customDrop)) {
      sender.sendMessage(F.main("LootChest", this.plugin.getLanguage("NotACustomDrop")));
      return;
    }
    this.chestManager.spawnSimpleChest(customDrop, sender.getLocation());
  }

  /**
   * Direction example: "copyblock STONE from DIRT" makes fromType DIRT and toType STONE, while
   * "copyblock STONE to DIRT" makes fromType STONE and toType DIRT.
   */
  @Subcommand("copyblock")
  @CommandCompletion("@material @fromto @material")
  @Syntax("\u00a7e<\u00a7fMaterial\u00a7e> <\u00a7ffrom\u00a7e/\u00a7fto\u00a7e> <\u00a7fMaterial\u00a7e>")
  public void copyBlock(final Player player, @Values("@material") final Material typeOne, final String fromTo,
      @Values("@material") final Material typeTwo) {

    // Both materials must be placeable blocks. Item-only materials are rejected with the
    // MaterialError message before any copy.
    if (!typeOne.isBlock()) {
      player.sendMessage(DropManagerCore.getInstance().getPrefix() + this.plugin.getLanguage("MaterialError"));
      return;
    }
    if (!typeTwo.isBlock()) {
      player.sendMessage(DropManagerCore.getInstance().getPrefix() + this.plugin.getLanguage("MaterialError"));
      return;
    }

    Material fromType;
    Material toType;

    // The comparison is case-sensitive. Any word other than exactly "from" or "to" ends the
    // command silently.
    if (fromTo.equals("from")) {
      fromType = typeTwo;
      toType = typeOne;
    } else if (fromTo.equals("to")) {
      fromType = typeOne;
      toType = typeTwo;
    } else
      return;

    // Unlike copymythic and copymob, this branch sends no confirmation message or sound.
    this.blockManager.copyBlock(fromType, toType);
  }

  @Subcommand("copymythic")
  @CommandCompletion("@mythicentity @fromto @mythicentity")
  @Syntax("\u00a7e<\u00a7fMythicMob\u00a7e> <\u00a7ffrom\u00a7e/\u00a7fto\u00a7e> <\u00a7fMythicMob\u00a7e>")
  public void copyMythic(final Player player, @Values("@mythicentity") final String typeOne, final String fromTo,
      @Values("@mythicentity") final String typeTwo) {

    // This null check must come before isMythicType, which would otherwise be called on a missing
    // manager.
    if (this.mythicManager == null) {
      player.sendMessage(this.plugin.getLanguage("MythicMobsNotEnabled"));
      return;
    }
    // Both names are checked, so a copy runs only between two known MythicMob types.
    if (!this.mythicManager.isMythicType(typeOne)) {
      player.sendMessage(this.plugin.getLanguage("MythicMobsNotMob"));
      return;
    }
    if (!this.mythicManager.isMythicType(typeTwo)) {
      player.sendMessage(this.plugin.getLanguage("MythicMobsNotMob"));
      return;
    }

    String fromType;
    String toType;

    if (fromTo.equals("from")) {
      fromType = typeTwo;
      toType = typeOne;
    } else if (fromTo.equals("to")) {
      fromType = typeOne;
      toType = typeTwo;
    } else
      return;

    this.mythicManager.copyContainer(fromType, toType);
    // Confirms the copy as "source >>> target" in chat, followed by a bell sound.
    player.sendMessage(String.valueOf(ChatColor.BLUE) + fromType + ChatColor.YELLOW + " >>> "
        + ChatColor.BLUE + toType);
    UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_BELL);
  }

  @Subcommand("copymob")
  @CommandCompletion("@entity @fromto @entity")
  @Syntax("\u00a7e<\u00a7fEntityType\u00a7e> <\u00a7ffrom\u00a7e/\u00a7fto\u00a7e> <\u00a7fEntityType\u00a7e>")
  public void copyEntity(final Player player, @Values("@entity") final EntityType typeOne, final String fromTo,
      @Values("@entity") final EntityType typeTwo) {

    // No validation is needed beyond ACF's parsing into EntityType. The from/to rule is the same
    // as in copyBlock.
    EntityType fromType;
    EntityType toType;

    if (fromTo.equals("from")) {
      fromType = typeTwo;
      toType = typeOne;
    } else if (fromTo.equals("to")) {
      fromType = typeOne;
      toType = typeTwo;
    } else
      return;

    this.entityManager.copyContainer(fromType, toType);
    player.sendMessage(
        String.valueOf(ChatColor.BLUE) + fromType.toString() + ChatColor.YELLOW + " >>> "
            + ChatColor.BLUE + toType.toString());
    UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_BELL);
  }

  @Subcommand("mob")
  @CommandCompletion("@entity")
  @Syntax("\u00a7e<\u00a7fEntityType\u00a7e>")
  public void openEditMob(final Player player, @Values("@entity") final EntityType type) {
    // The container returned for the entity type is opened directly, with no null check here.
    this.entityManager.getContainerOf(type).openForEdit(player);
  }

  @Subcommand("fishing")
  public void openEditFishing(final Player player) {
    DropManagerCore.getInstance().getFishManager().getFishContainer().openForEdit(player);
  }

  @Subcommand("decay")
  public void openDecay(final Player player) {
    DropManagerCore.getInstance().getLeaveDecayManager().openForEdit(player);
  }

  @Subcommand("mythicmob")
  @CommandCompletion("@mythicentity")
  @Syntax("\u00a7e<\u00a7fMythicMob\u00a7e>")
  public void openEditMythicMob(final Player player, @Values("@mythicentity") final String type) {
    // The same two guards as copymythic: the integration must be present and the name must be a
    // MythicMob type.
    if (this.mythicManager == null) {
      player.sendMessage(this.plugin.getLanguage("MythicMobsNotEnabled"));
      return;
    }
    if (!this.mythicManager.isMythicType(type)) {
      player.sendMessage(this.plugin.getLanguage("MythicMobsNotMob"));
      return;
    }

    this.mythicManager.getContainerOf(type).openForEdit(player);
  }

  @Subcommand("custom")
  @CommandCompletion("@CustomContainer")
  @Syntax("\u00a7e<\u00a7fCustomName\u00a7e>")
  public void openCustomContainer(final Player player, final String containerID) {
    // The container is looked up through the plugin singleton, with no isContainer check in this
    // handler.
    DropManagerCore.getInstance().getDropLibrary().getContainerOf(containerID).openForEdit(player);
  }

  @Subcommand("spawncustom")
  @CommandCompletion("@CustomContainer @boolean")
  @Syntax("\u00a7e<\u00a7fcontainerID\u00a7e> <\u00a7fprotectdrops\u00a7e>")
  public void spawnCustom(final Player player, final String customID, final boolean protectDrop) {
    // Drops fall at the player's feet. The player and the protectDrop flag are passed to the
    // container's drop method.
    this.plugin.getDropLibrary().getContainerOf(customID).drop(player.getLocation(), player, protectDrop);
  }

  @Subcommand("dropcustom")
  @CommandCompletion("@CustomContainer @worlds 0 0 0")
  @Syntax("\u00a7e<\u00a7fcontainerID\u00a7e> <\u00a7fworld\u00a7e> <\u00a7fx\u00a7e> <\u00a7fy\u00a7e> <\u00a7fz\u00a7e>")
  public void dropCustom(final CommandSender sender, final String customID, final String world, final double x,
      final double y, final double z) {
    this.plugin.getDropLibrary().getContainerOf(customID)
        .drop(new Location(Bukkit.getWorld(world), x, y, z), null, false);
  }

  @Subcommand("block")
  @CommandCompletion("@material")
  @Syntax("\u00a7e<\u00a7fMaterial\u00a7e>")
  public void openEditBlock(final Player player, @Values("@material") final Material mat) {
    // Uses the same block-only check as copyblock before opening the editor.
    if (!mat.isBlock()) {
      player.sendMessage(DropManagerCore.getInstance().getPrefix() + this.plugin.getLanguage("MaterialError"));
      return;
    }
    this.blockManager.getContainerOf(mat).openForEdit(player);
  }

  @Subcommand("spawnblock")
  @CommandCompletion("@material @boolean")
  @Syntax("\u00a7e<\u00a7fMaterial\u00a7e> <\u00a7fprotectdrop\u00a7e>")
  public void dropItemsBlock(final Player player, @Values("@material") final Material mat,
      final boolean protectDrop) {
    if (!mat.isBlock()) {
      player.sendMessage(DropManagerCore.getInstance().getPrefix() + this.plugin.getLanguage("MaterialError"));
      return;
    }

    // Spawns the material's block drops at the player's location, after the same block-only check.
    this.blockManager.getContainerOf(mat).drop(player.getLocation(), player, protectDrop);
  }

  @Subcommand("spawnmob")
  @CommandCompletion("@entity @boolean")
  @Syntax("\u00a7e<\u00a7fEntityType\u00a7e> <\u00a7fprotectdrop\u00a7e>")
  public void dropItemsEntity(final Player player, @Values("@entity") final EntityType ent,
      final boolean protectDrop) {
    // Spawns the entity type's drops at the player's location. No check is needed beyond ACF's
    // parsing into EntityType.
    this.entityManager.getContainerOf(ent).drop(player.getLocation(), player, protectDrop);
  }

}
