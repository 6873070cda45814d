// Stand-in of Bukkit's Material API, not the real Paper API.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_LOG, OAK_LEAVES, SNOW_BLOCK, ROTTEN_FLESH, LEATHER, DIAMOND_SHOVEL;

    public BlockData createBlockData() { return () -> this; }
}
