// Stand-in of Bukkit's Particle API, not the real Paper API.
package org.bukkit;

public enum Particle { BLOCK }
