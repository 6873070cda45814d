// Stand-in of dynmap's MarkerIcon, not the real dynmap API.
package org.dynmap.markers;

public interface MarkerIcon {}
