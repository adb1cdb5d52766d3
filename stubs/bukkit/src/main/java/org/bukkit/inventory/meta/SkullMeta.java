// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta): implemented by CraftMetaSkull.
package org.bukkit.inventory.meta;

public abstract class SkullMeta extends ItemMeta {

  @Override
  public SkullMeta clone() {
    return (SkullMeta) super.clone();
  }
}
