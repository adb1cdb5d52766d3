/*
 * Tags each non-player creature at spawn with its spawn reason. When a player kills a living
 * entity, it records that entity's spawn reason on the killer as metadata under
 * "LastKill_SpawnReason". init must run before any event arrives: it keeps the plugin that owns
 * the metadata and registers the one private instance as a listener. The reason travels from
 * onSpawn to getSpawnReason as a scoreboard tag of the form "_#_" plus the reason name, and
 * untagged entities count as CUSTOM.
 */
package com.mibeto.advanceddropmanager.util;

import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class EntitySpawnMarker implements Listener {

  private EntitySpawnMarker() {
  }

  /**
   * The only instance, since the constructor is private, and the listener that init registers.
   */
  private final static EntitySpawnMarker EVENT_HOST = new EntitySpawnMarker();
  /**
   * Null until init runs. Owns every metadata value written by onKill and is the plugin passed to
   * removeMetadata.
   */
  private static JavaPlugin javaPlugin;

  public static void init(JavaPlugin plugin) {
    javaPlugin = plugin;
    Bukkit.getPluginManager().registerEvents(EVENT_HOST, plugin);
  }

  @EventHandler
  public void onSpawn(CreatureSpawnEvent event) {
    if(event.getEntity() instanceof Player) {
      System.out.println("Wut?");
      return;
    }
    // Remember the spawn reason as a scoreboard tag so it can be read back on death
    event.getEntity().getScoreboardTags().add("_#_" + event.getSpawnReason().toString());
  }

  /**
   * LOWEST priority makes this handler run before other handlers of the same death event.
   */
  @EventHandler(priority = EventPriority.LOWEST)
  public void onKill(EntityDeathEvent event) {
    Player killer = event.getEntity().getKiller();
    if(killer == null) {
      return;
    }
    List<MetadataValue> metaDatas = killer.getMetadata("LastKill_SpawnReason");
    if(metaDatas == null || metaDatas.isEmpty()) {
      killer.setMetadata("LastKill_SpawnReason", new KillSpawnReasonMeta(getSpawnReason(event.getEntity())));
    } else {
      // Only values owned by javaPlugin are removed, which matches what KillSpawnReasonMeta
      // reports, so the old record is replaced.
      killer.removeMetadata("LastKill_SpawnReason", javaPlugin);
      killer.setMetadata("LastKill_SpawnReason", new KillSpawnReasonMeta(getSpawnReason(event.getEntity())));
    }
  }

  private SpawnReason getSpawnReason(LivingEntity entity) {
    // If an entity has several "_#_" tags, findAny may pick any one of them.
    Optional<String> optTag = entity.getScoreboardTags().stream().filter(tag -> tag.startsWith("_#_")).findAny();
    // A tag "_#_SPAWNER" yields SPAWNER, and no tag yields CUSTOM. valueOf throws
    // IllegalArgumentException when the remaining text is not a constant name.
    return SpawnReason.valueOf(optTag.orElseGet(() -> "_#_CUSTOM").replace("_#_", ""));
  }

  /**
   * Carries only the spawn reason. asString returns its name, and every other accessor returns
   * null, zero or false.
   */
  private final class KillSpawnReasonMeta implements MetadataValue {

    private final SpawnReason reason;

    public KillSpawnReasonMeta(SpawnReason reason) {
      this.reason = reason;
    }

    @Override
    public Object value() {
      return null;
    }

    @Override
    public int asInt() {
      return 0;
    }

    @Override
    public float asFloat() {
      return 0;
    }

    @Override
    public double asDouble() {
      return 0;
    }

    @Override
    public long asLong() {
      return 0;
    }

    @Override
    public short asShort() {
      return 0;
    }

    @Override
    public byte asByte() {
      return 0;
    }

    @Override
    public boolean asBoolean() {
      return false;
    }

    @Override
    public String asString() {
      return reason.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
      // Ties the value to the plugin set in init, which lets removeMetadata in onKill match it.
      return javaPlugin;
    }

    @Override
    public void invalidate() {
    }
  }

}
