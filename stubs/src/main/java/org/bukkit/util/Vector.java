// Stand-in of Bukkit's Vector API, not the real Paper API.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public double getY() { return y; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector multiply(int m) { x *= m; y *= m; z *= m; return this; }

    public Vector normalize() {
        double l = Math.sqrt(x * x + y * y + z * z);
        // A zero vector stays zero here; Bukkit divides anyway and gets NaN.
        if (l > 0) { x /= l; y /= l; z /= l; }
        return this;
    }

    @Override
    public String toString() { return x + ", " + y + ", " + z; }
}
