// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDeathEvent): drops and experience of a death.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  private final List<ItemStack> drops;
  private int dropExp;

  public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops, int droppedExp) {
    super(entity);
    this.drops = drops;
    this.dropExp = droppedExp;
  }

  @Override
  public LivingEntity getEntity() {
    return (LivingEntity) this.entity;
  }

  public List<ItemStack> getDrops() {
    return this.drops;
  }

  public int getDroppedExp() {
    return this.dropExp;
  }

  public void setDroppedExp(int exp) {
    this.dropExp = exp;
  }
}
