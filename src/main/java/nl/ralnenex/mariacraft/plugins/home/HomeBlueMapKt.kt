@file:JvmName("HomeBlueMapKt")

package nl.ralnenex.mariacraft.plugins.home

import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

/**
 * Suppressed so the IDE does not flag the id strings below as misspellings.
 */
@Suppress("SpellCheckingInspection")
internal val HOME_MARKERS = MapMarkerLayer(
    "maria.homes",
    "Homes",
    MapMarkerIcon("maria.home", "Home", "/img/home.png")
)
