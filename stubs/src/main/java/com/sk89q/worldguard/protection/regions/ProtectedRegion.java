// Stand-in of WorldGuard's ProtectedRegion, not the real WorldGuard API.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;
import java.util.*;

public abstract class ProtectedRegion {
    private final String id;
    protected final BlockVector3 min, max;
    private final Map<Flag<?>, Object> flags = new LinkedHashMap<>();

    /**
     * Ids are kept as given; WorldGuard validates them and lower-cases them.
     */
    protected ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) { this.id = id; this.min = min; this.max = max; }

    public String getId() { return id; }
    public BlockVector3 getMinimumPoint() { return min; }
    public BlockVector3 getMaximumPoint() { return max; }
    public Map<Flag<?>, Object> getFlags() { return flags; }

    /**
     * A null flag gives null here; WorldGuard throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends Flag<V>, V> V getFlag(T flag) { return flag == null ? null : (V) flags.get(flag); }

    public <T extends Flag<V>, V> void setFlag(T flag, V value) {
        if (value == null) flags.remove(flag); else flags.put(flag, value);
    }

    public abstract boolean contains(BlockVector2 point);
    public abstract boolean contains(int x, int y, int z);
}
