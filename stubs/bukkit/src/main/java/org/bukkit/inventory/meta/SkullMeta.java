// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta): implemented by CraftMetaSkull.
package org.bukkit.inventory.meta;

public abstract class SkullMeta extends ItemMeta {

  public abstract boolean hasOwner();

  public abstract String getOwner();

  public abstract boolean setOwner(String owner);

  @Override
  public SkullMeta clone() {
    return (SkullMeta) super.clone();
  }
}
