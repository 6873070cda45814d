// Stand-in of BlueMap's Marker (label and position), not the real BlueMap API.
package de.bluecolored.bluemap.api.markers;

public abstract class Marker {
    private final String label;
    private final double x, y, z;

    protected Marker(String label, double x, double y, double z) { this.label = label; this.x = x; this.y = y; this.z = z; }

    public String getLabel() { return label; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
