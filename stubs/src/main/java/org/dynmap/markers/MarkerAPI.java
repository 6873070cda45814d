// Stand-in of dynmap's MarkerAPI, not the real dynmap API.
package org.dynmap.markers;

public interface MarkerAPI {
    MarkerIcon getMarkerIcon(String id);
    MarkerIcon createMarkerIcon(String id, String label, java.io.InputStream image);
    MarkerSet getMarkerSet(String id);
    MarkerSet createMarkerSet(String id, String label, java.util.Set<MarkerIcon> icons, boolean persistent);
}
