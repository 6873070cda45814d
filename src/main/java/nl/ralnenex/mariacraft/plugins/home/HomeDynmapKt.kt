package nl.ralnenex.mariacraft.plugins.home

import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

/**
 * The one layer shared by every home marker. Its id and icon id are namespaced with "maria.".
 */
internal val HOME_MARKERS: MapMarkerLayer = MapMarkerLayer(
    id = "maria.homes",
    title = "Homes",
    icon = MapMarkerIcon(
        id = "maria.home",
        title = "Home",
        iconUrl = "/img/home.png"
    )
)
