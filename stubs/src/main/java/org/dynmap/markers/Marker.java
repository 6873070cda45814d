// Stand-in of dynmap's Marker, not the real dynmap API.
package org.dynmap.markers;

public interface Marker {
    void setLabel(String label);
    MarkerIcon getMarkerIcon();
    void setMarkerIcon(MarkerIcon icon);
    void setLocation(String world, double x, double y, double z);
    void deleteMarker();
}
