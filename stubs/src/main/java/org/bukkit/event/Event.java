// Stand-in of Bukkit's Event API, not the real Paper API.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
