// Stand-in of Bukkit's Sound API, not the real Paper API.
package org.bukkit;

public enum Sound { BLOCK_GRASS_BREAK }
