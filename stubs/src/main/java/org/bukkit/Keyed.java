// Stand-in of Bukkit's Keyed API, not the real Paper API.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
