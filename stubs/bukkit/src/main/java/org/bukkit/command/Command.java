// Stand-in for the Bukkit API (org.bukkit.command.Command): a named command with aliases and permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.ChatColor;

public abstract class Command {

  private final String name;
  private List<String> aliases;
  private String description;
  private String usageMessage;
  private String permission;
  private String permissionMessage;

  protected Command(String name) {
    this(name, "", "/" + name, new ArrayList<>());
  }

  protected Command(String name, String description, String usageMessage, List<String> aliases) {
    this.name = name;
    this.description = description;
    this.usageMessage = usageMessage;
    this.aliases = new ArrayList<>(aliases);
  }

  public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

  public String getName() {
    return this.name;
  }

  public List<String> getAliases() {
    return this.aliases;
  }

  public Command setAliases(List<String> aliases) {
    this.aliases = new ArrayList<>(aliases);
    return this;
  }

  public String getDescription() {
    return this.description;
  }

  public Command setDescription(String description) {
    this.description = description;
    return this;
  }

  public String getUsage() {
    return this.usageMessage;
  }

  public Command setUsage(String usage) {
    this.usageMessage = usage;
    return this;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public Command setPermissionMessage(String message) {
    this.permissionMessage = message;
    return this;
  }

  public boolean testPermissionSilent(CommandSender target) {
    return this.permission == null || this.permission.isEmpty() || target.hasPermission(this.permission);
  }

  public boolean testPermission(CommandSender target) {
    if (testPermissionSilent(target)) {
      return true;
    }
    target.sendMessage(this.permissionMessage != null ? this.permissionMessage : ChatColor.RED
        + "I'm sorry, but you do not have permission to perform this command.");
    return false;
  }
}
