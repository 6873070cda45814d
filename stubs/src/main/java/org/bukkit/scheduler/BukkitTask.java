// Stand-in of Bukkit's BukkitTask API, not the real Paper API.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
