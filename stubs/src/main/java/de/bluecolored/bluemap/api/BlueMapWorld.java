// Stand-in of BlueMap's BlueMapWorld, not the real BlueMap API.
package de.bluecolored.bluemap.api;

public interface BlueMapWorld {
    java.util.Collection<BlueMapMap> getMaps();
}
