// Stand-in of BlueMap's BlueMapMap, not the real BlueMap API.
package de.bluecolored.bluemap.api;

import de.bluecolored.bluemap.api.markers.MarkerSet;

public interface BlueMapMap {
    String getId();
    java.util.Map<String, MarkerSet> getMarkerSets();
    AssetStorage getAssetStorage();
}
