// Stand-in of Bukkit's Tag API, not the real Paper API.
package org.bukkit;

public interface Tag<T> {
    Tag<Material> LOGS = m -> m.name().endsWith("_LOG");
    Tag<Material> LEAVES = m -> m.name().endsWith("_LEAVES");

    boolean isTagged(T item);
}
