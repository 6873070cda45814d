// Stand-in of Bukkit's BlockData API, not the real Paper API.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
