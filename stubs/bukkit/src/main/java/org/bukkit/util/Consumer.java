// Stand-in for the Bukkit API (org.bukkit.util.Consumer).
package org.bukkit.util;

@FunctionalInterface
public interface Consumer<T> {

  void accept(T value);
}
