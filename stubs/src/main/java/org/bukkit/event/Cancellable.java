// Stand-in of Bukkit's Cancellable API, not the real Paper API.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
