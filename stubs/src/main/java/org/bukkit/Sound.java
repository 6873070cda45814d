// Stand-in of Bukkit's Sound API, not the real Paper API.
package org.bukkit;

public enum Sound { BLOCK_GRASS_BREAK, BLOCK_GRAVEL_BREAK, BLOCK_STONE_BREAK, BLOCK_WOOD_BREAK, BLOCK_SNOW_BREAK }
