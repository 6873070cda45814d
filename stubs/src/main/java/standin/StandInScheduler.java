// Stand-in server: tasks in ticks.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long now, ids;

    StandInScheduler(StandInServer server) { this.server = server; }

    final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period, id = ++ids;
        long due;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin; this.runnable = runnable; this.period = period; due = now + Math.max(0, delay);
        }

        public void cancel() { tasks.remove(this); }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, delay, period);
        tasks.add(t);
        return t;
    }

    String list() {
        return tasks.isEmpty() ? "no tasks" : String.join("\n", tasks.stream().map(t -> "task #" + t.id + " of " + t.plugin.getName()
            + (t.period > 0 ? " every " + t.period + " ticks" : "") + ", due at tick " + t.due).toList());
    }

    void tick() {
        now++;
        // A task scheduled with no delay while this loop runs is due at once and runs in this same
        // tick, unlike Bukkit, which holds new tasks until the next tick.
        for (Task t; (t = tasks.stream().filter(x -> x.due <= now).min(Comparator.comparingLong((Task x) -> x.due).thenComparingLong(x -> x.id)).orElse(null)) != null; ) {
            if (t.period > 0) t.due += t.period; else tasks.remove(t);
            try {
                t.runnable.run();
            } catch (Throwable e) {
                server.log(t.plugin, Level.WARNING, "Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
            }
        }
    }
}
