// Stand-in of BlueMap's POIMarker, not the real BlueMap API.
package de.bluecolored.bluemap.api.markers;

public class POIMarker extends Marker {
    private final String icon;

    public POIMarker(String label, double x, double y, double z, String icon) { super(label, x, y, z); this.icon = icon; }

    public static Builder builder() { return new Builder(); }
    // Null when the marker has no icon of its own.
    public String getIconAddress() { return icon; }

    public static class Builder {
        private String label, icon;
        private double x, y, z;

        public Builder label(String label) { this.label = label; return this; }
        public Builder position(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
        public Builder icon(String url, int anchorX, int anchorY) { icon = url; return this; }
        public POIMarker build() { return new POIMarker(label, x, y, z, icon); }
    }
}
