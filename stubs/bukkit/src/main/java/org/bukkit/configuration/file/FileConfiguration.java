// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): a root configuration read from and written to files.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

  public ConfigurationSection getDefaults() {
    return this.defaults;
  }

  public void setDefaults(final ConfigurationSection defaults) {
    this.defaults = defaults;
  }

  /** Writes the configuration (UTF-8), creating missing parent folders. */
  public void save(final File file) throws IOException {
    final File folder = file.getAbsoluteFile().getParentFile();
    if (folder != null) {
      folder.mkdirs();
    }
    try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
      writer.write(this.saveToString());
    }
  }

  public void load(final File file) throws IOException, InvalidConfigurationException {
    this.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
  }

  public void load(final Reader reader) throws IOException, InvalidConfigurationException {
    try (BufferedReader lines = new BufferedReader(reader)) {
      this.loadFromString(lines.lines().collect(Collectors.joining("\n")));
    } catch (final UncheckedIOException e) {
      throw e.getCause();
    }
  }

  public abstract String saveToString();

  /** Replaces the values of this configuration with those read from the text. */
  public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
