// Stand-in of BlueMap's MarkerSet, not the real BlueMap API.
package de.bluecolored.bluemap.api.markers;

import java.util.*;

public class MarkerSet {
    private final String label;
    private final boolean toggleable, defaultHidden;
    private final int sorting;
    private final Map<String, Marker> markers = new LinkedHashMap<>();

    public MarkerSet(String label, boolean toggleable, boolean defaultHidden, int sorting) {
        this.label = label; this.toggleable = toggleable; this.defaultHidden = defaultHidden; this.sorting = sorting;
    }

    public static Builder builder() { return new Builder(); }
    public String getLabel() { return label; }
    public Map<String, Marker> getMarkers() { return markers; }
    public void put(String id, Marker marker) { markers.put(id, marker); }
    public Marker remove(String id) { return markers.remove(id); }

    public static class Builder {
        private String label;
        private boolean toggleable = true, defaultHidden;
        private int sorting;

        public Builder label(String label) { this.label = label; return this; }
        public Builder toggleable(boolean toggleable) { this.toggleable = toggleable; return this; }
        public Builder defaultHidden(boolean defaultHidden) { this.defaultHidden = defaultHidden; return this; }
        public Builder sorting(int sorting) { this.sorting = sorting; return this; }
        public MarkerSet build() { return new MarkerSet(label, toggleable, defaultHidden, sorting); }
    }
}
