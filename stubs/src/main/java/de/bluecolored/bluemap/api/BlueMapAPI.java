// Stand-in of the BlueMap API entry point, not the real BlueMap API.
package de.bluecolored.bluemap.api;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public abstract class BlueMapAPI {
    private static final List<Consumer<BlueMapAPI>> listeners = new CopyOnWriteArrayList<>();
    private static BlueMapAPI instance;

    // Runs the consumer now when BlueMap is enabled, and again on every later enable.
    public static void onEnable(Consumer<BlueMapAPI> consumer) {
        listeners.add(consumer);
        if (instance != null) consumer.accept(instance);
    }

    public static boolean unregisterListener(Consumer<BlueMapAPI> consumer) { return listeners.remove(consumer); }

    // Stand-in server only: enables (running every listener) or, with null, disables and forgets the listeners.
    public static void setInstance(BlueMapAPI api) {
        instance = api;
        if (api == null) listeners.clear();
        else for (Consumer<BlueMapAPI> c : listeners) c.accept(api);
    }

    public abstract Collection<BlueMapMap> getMaps();
    public abstract Optional<BlueMapWorld> getWorld(Object world);
}
