package nl.ralnenex.mariacraft.plugins.markers

import nl.ralnenex.mariacraft.EpicLocation

/**
 * Represents a map marker.
 * @property id Unique identifier for the marker
 * @property label Human-readable name for the marker
 * @property location Location where the marker appears
 */
data class MapMarker(
    val id: String,
    val label:	String,
    val location: EpicLocation
)
