// Stand-in of the dynmap API, not the real dynmap API.
package org.dynmap;

public interface DynmapAPI {
    org.dynmap.markers.MarkerAPI getMarkerAPI();
}
