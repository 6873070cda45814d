// Stand-in of dynmap's MarkerSet, not the real dynmap API.
package org.dynmap.markers;

public interface MarkerSet {
    void setLayerPriority(int priority);
    void setHideByDefault(boolean hide);
    Marker findMarker(String id);
    Marker createMarker(String id, String label, String world, double x, double y, double z, MarkerIcon icon, boolean persistent);
}
