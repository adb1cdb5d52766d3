// Stand-in for the plugin's analytics class: it keeps the charts it is given and sends nothing anywhere.
package com.mibeto.advanceddropmanager.fileIO;

import java.util.List;
import java.util.concurrent.Callable;

import com.google.common.collect.Lists;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the custom charts a plugin adds. No data is collected or sent.
 */
public class Metrics {

  private final JavaPlugin plugin;
  private final List<SimplePie> charts = Lists.newArrayList();

  public Metrics(final JavaPlugin plugin) {
    this.plugin = plugin;
  }

  public void addCustomChart(final SimplePie chart) {
    this.charts.add(chart);
  }

  /**
   * A chart with one value, read from its callable whenever asked.
   */
  public static class SimplePie {

    private final String chartId;
    private final Callable<String> callable;

    public SimplePie(final String chartId, final Callable<String> callable) {
      this.chartId = chartId;
      this.callable = callable;
    }
  }
}
