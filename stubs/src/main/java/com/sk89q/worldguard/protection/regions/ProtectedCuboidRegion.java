// Stand-in of WorldGuard's cuboid region, not the real WorldGuard API.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedCuboidRegion extends ProtectedRegion {
    // The corners may come in any order; min and max are sorted per axis.
    public ProtectedCuboidRegion(String id, BlockVector3 a, BlockVector3 b) {
        super(id, BlockVector3.at(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())),
                BlockVector3.at(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())));
    }

    @Override public boolean contains(BlockVector2 p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }

    @Override public boolean contains(int x, int y, int z) {
        return y >= min.getY() && y <= max.getY() && contains(BlockVector2.at(x, z));
    }
}
