// Stand-in of Bukkit's BukkitRunnable API, not the real Paper API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public void cancel() {
        if (task != null) task.cancel();
    }
}
