// Stand-in for the Bukkit API (org.bukkit.event.entity.PlayerDeathEvent): shares EntityDeathEvent's handlers.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {

  private int newExp;
  private boolean keepInventory;

  public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp) {
    super(player, drops, droppedExp);
  }

  @Override
  public Player getEntity() {
    return (Player) this.entity;
  }

  /**
   * Experience points the player gets back (after losing all on death).
   */
  public int getNewExp() {
    return this.newExp;
  }

  public void setNewExp(int exp) {
    this.newExp = exp;
  }

  public boolean getKeepInventory() {
    return this.keepInventory;
  }

  public void setKeepInventory(boolean keepInventory) {
    this.keepInventory = keepInventory;
  }
}
