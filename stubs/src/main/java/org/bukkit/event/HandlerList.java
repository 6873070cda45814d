// Stand-in of Bukkit's HandlerList API (every registered handler, by exact event class), not the real Paper API.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class HandlerList {
    public record Handler(Listener listener, Method method, EventPriority priority, boolean ignoreCancelled, Plugin plugin) {}

    private static final List<Handler> ALL = new ArrayList<>();

    public static synchronized void register(Handler handler) { ALL.add(handler); }

    /**
     * Bukkit keeps a handler list per event class; this stub keeps one static list and matches
     * each method's first parameter type exactly.
     */
    public static synchronized List<Handler> handlers(Class<?> event) {
        return ALL.stream().filter(h -> h.method.getParameterTypes()[0] == event)
            .sorted(Comparator.comparing(Handler::priority)).toList();
    }

    public static synchronized void unregisterAll(Listener listener) { ALL.removeIf(h -> h.listener == listener); }

    public static synchronized void unregisterAll() { ALL.clear(); }
}
