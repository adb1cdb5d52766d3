/*
 * Counts drops per category in a long array that is loaded from, and saved back to, one
 * '#'-separated string in the metric configuration; load must run before increment.
 */
package com.mibeto.advanceddropmanager.util;

import com.mibeto.advanceddropmanager.fileIO.FileManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;

public class MetricDataManager implements Listener {

  private final FileConfiguration metric;
  private long[] metricData;

  public MetricDataManager(final FileManager manager) {
    this.metric = manager.getMetric();
  }

  public void load() {
    // "3#0#12#0#1" becomes [3, 0, 12, 0, 1]; a missing key or a non-numeric part throws, and five
    // parts are needed for every type's index to fit.
    this.metricData = Arrays.stream(this.metric.getString("BD_ED_MD_FD_DD").split("#")).mapToLong(s -> Long.parseLong(s)).toArray();
  }

  public void save() {
    // Only the configuration object changes here; no file is written.
    this.metric.set("BD_ED_MD_FD_DD", Arrays.stream(this.metricData).mapToObj(l -> l + "").collect(Collectors.joining("#")));
  }

  public void increment(final MetricDropType type) {
    // FISH_DROP has index 3, so with the array above the fourth slot goes from 0 to 1.
    this.metricData[type.index] += 1;
  }

  public enum MetricDropType {
    MOB_DROP(0, "Mob Drops"),
    BLOCK_DROP(1, "Block Drops"),
    MYTHIC_MOB_DROP(2, "Mythic Mobs Drops"),
    FISH_DROP(3, "Fish Drops"),
    TABLE_DROP(4, "Drop Table Drops");

    private final int index;
    private final String metricDisplay;

    public String getMetricDisplay() {
      return this.metricDisplay;
    }

    MetricDropType(final int index, final String metricDisplay) {
      this.index = index;
      this.metricDisplay = metricDisplay;
    }
  }

}
