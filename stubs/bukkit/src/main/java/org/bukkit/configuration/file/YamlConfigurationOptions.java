// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions): header and copy-defaults switch of a YAML file.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

  private String header;
  private boolean copyDefaults;

  public String header() {
    return this.header;
  }

  /** Text written as '#' comment lines at the top of the saved file. */
  public YamlConfigurationOptions header(final String header) {
    this.header = header;
    return this;
  }

  public boolean copyDefaults() {
    return this.copyDefaults;
  }

  /** When on, saving writes every default value the configuration does not set itself. */
  public YamlConfigurationOptions copyDefaults(final boolean copyDefaults) {
    this.copyDefaults = copyDefaults;
    return this;
  }
}
