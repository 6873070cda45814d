package nl.ralnenex.mariacraft.plugins.warp

import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

/**
 * Same layer and icon ids as the Dynmap warp layer.
 */
private val WARP_MARKERS = MapMarkerLayer(
    id = "maria.warps",
    label = "Warps",
    icon = MapMarkerIcon(
        id = "maria.warp",
        label = "Warp",
        "/img/pin.png",
    ),
)
