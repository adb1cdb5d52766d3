// Stand-in for the PlaceholderAPI plugin (me.clip.placeholderapi.PlaceholderAPIPlugin): only present so servers find it; it has no settings.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
