// Stand-in of BlueMap's MarkerSet, not the real BlueMap API.
package de.bluecolored.bluemap.api.markers;

import java.util.*;

public class MarkerSet {
    private final Map<String, Marker> markers = new LinkedHashMap<>();

    private MarkerSet() {}

    public static Builder builder() { return new Builder(); }
    public Map<String, Marker> getMarkers() { return markers; }
    public void put(String id, Marker marker) { markers.put(id, marker); }
    public Marker remove(String id) { return markers.remove(id); }

    // Takes the settings the plug-in gives; the stand-in shows none of them.
    public static class Builder {
        public Builder label(String label) { return this; }
        public Builder toggleable(boolean toggleable) { return this; }
        public Builder defaultHidden(boolean defaultHidden) { return this; }
        public Builder sorting(int sorting) { return this; }
        public MarkerSet build() { return new MarkerSet(); }
    }
}
