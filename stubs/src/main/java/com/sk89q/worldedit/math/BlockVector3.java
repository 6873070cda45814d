// Stand-in of WorldEdit's BlockVector3, not the real WorldEdit API.
package com.sk89q.worldedit.math;

public final class BlockVector3 {
    private final int x, y, z;

    private BlockVector3(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /**
     * Only a double overload here; WorldEdit also offers at(int, int, int).
     */
    public static BlockVector3 at(double x, double y, double z) {
        return new BlockVector3((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public int getBlockX() { return x; }
    public int getBlockY() { return y; }
    public int getBlockZ() { return z; }
    public BlockVector2 toBlockVector2() { return BlockVector2.at(x, z); }
    @Override public String toString() { return x + ", " + y + ", " + z; }
}
