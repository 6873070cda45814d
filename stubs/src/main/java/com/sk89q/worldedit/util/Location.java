// Stand-in of WorldEdit's Location (world name and position), not the real WorldEdit API.
package com.sk89q.worldedit.util;

public class Location {
    private final String world;
    private final double x, y, z;

    public Location(String world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public String getWorldName() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
