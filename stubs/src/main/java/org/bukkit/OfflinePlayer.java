// Stand-in of Bukkit's OfflinePlayer API, not the real Paper API.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
