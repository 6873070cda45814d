// Stand-in of BlueMap's AssetStorage, not the real BlueMap API.
package de.bluecolored.bluemap.api;

public interface AssetStorage {
    java.io.OutputStream writeAsset(String name) throws java.io.IOException;
    String getAssetUrl(String name);
}
