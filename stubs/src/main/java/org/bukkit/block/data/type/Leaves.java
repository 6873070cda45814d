// Stand-in of Bukkit's Leaves block data API, not the real Paper API.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Leaves extends BlockData {
    boolean isPersistent();
    int getDistance();
}
