// Stand-in of WorldEdit's BlockVector2, not the real WorldEdit API.
package com.sk89q.worldedit.math;

public final class BlockVector2 {
    private final int x, z;

    private BlockVector2(int x, int z) { this.x = x; this.z = z; }

    public static BlockVector2 at(int x, int z) { return new BlockVector2(x, z); }
    public int getX() { return x; }
    public int getZ() { return z; }
}
