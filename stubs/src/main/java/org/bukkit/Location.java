// Stand-in of Bukkit's Location API, not the real Paper API.
package org.bukkit;

/**
 * Unlike Bukkit's Location, this stub overrides neither equals nor hashCode.
 */
public class Location {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    /**
     * Bukkit keeps the world weakly and throws once that world unloads.
     */
    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }

    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }
}
