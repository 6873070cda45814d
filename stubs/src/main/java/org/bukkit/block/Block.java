// Stand-in of Bukkit's Block API, not the real Paper API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SoundGroup;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();
    void setType(Material type);
    Block getRelative(BlockFace face);
    BlockData getBlockData();
    World getWorld();
    Location getLocation();
    SoundGroup getBlockSoundGroup();
    boolean breakNaturally();
    int getX();
    int getZ();
}
