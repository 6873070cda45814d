// Stand-in of Bukkit's Plugin API, not the real Paper API.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
