// Stand-in for the AdvancedAbilities plugin: players' stat levels come from config.yml.
package be.anybody.api.advancedabilities;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedAbilities extends JavaPlugin {

  @Override
  public void onEnable() {
    this.reloadConfig();
  }

}
