// Stand-in for the Bukkit API (org.bukkit.entity.Player): an online player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;

public class Player extends HumanEntity implements CommandSender {

  private final Set<String> permissions = new HashSet<>();
  private boolean op;
  private int level;
  private float exp;
  private int totalExperience;

  public Player(Location location, String name) {
    super(location, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
  }

  @Override
  public void sendMessage(String message) {
    if (message != null) {
      for (String line : message.split("\n")) {
        ((CraftServer) Bukkit.getServer()).print("[" + getName() + "] " + line);
      }
    }
  }

  public boolean isOp() {
    return this.op;
  }

  public void setOp(boolean value) {
    this.op = value;
  }

  @Override
  public boolean hasPermission(String name) {
    return this.op || this.permissions.contains(name)
        || ((CraftServer) Bukkit.getServer()).getPluginManager().grantedByDefault(name, this);
  }

  /**
   * Grants a permission (the console line {@code perm}).
   */
  public void addPermission(String name) {
    this.permissions.add(name);
  }

  public Set<String> getGrantedPermissions() {
    return this.permissions;
  }

  public String getDisplayName() {
    return getName();
  }

  /**
   * Chat as the player; a line starting with / runs that command as the player, as the real server does.
   */
  public void chat(String message) {
    CraftServer server = (CraftServer) Bukkit.getServer();
    if (message.startsWith("/")) {
      server.print(getName() + " issued server command: " + message);
      server.runCommand(this, message.substring(1));
    } else {
      server.chat(this, message);
    }
  }

  /**
   * The body is empty, so this stub plays nothing and records nothing, where Bukkit sends the
   * sound to the player's client.
   */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setExp(float exp) {
    this.exp = exp;
  }

  public int getTotalExperience() {
    return this.totalExperience;
  }

  public void setTotalExperience(int exp) {
    this.totalExperience = exp;
  }

  private int getExpToLevel() {
    return this.level >= 30 ? 112 + (this.level - 30) * 9 : this.level >= 15 ? 37 + (this.level - 15) * 5
        : 7 + this.level * 2;
  }

  /**
   * Adds experience points the vanilla way: progress fills, levels roll over.
   */
  public void giveExp(int amount) {
    this.totalExperience += amount;
    this.exp += (float) amount / getExpToLevel();
    while (this.exp >= 1) {
      this.exp = (this.exp - 1) * getExpToLevel();
      this.level++;
      this.exp /= getExpToLevel();
    }
  }

  @Override
  public String describe() {
    return getName() + " " + getEntityId();
  }
}
