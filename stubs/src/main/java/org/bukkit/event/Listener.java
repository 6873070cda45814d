// Stand-in of Bukkit's Listener API, not the real Paper API.
package org.bukkit.event;

public interface Listener {}
