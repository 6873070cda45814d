// Stand-in of Bukkit's EventPriority API, not the real Paper API.
package org.bukkit.event;

public enum EventPriority { NORMAL, MONITOR }
