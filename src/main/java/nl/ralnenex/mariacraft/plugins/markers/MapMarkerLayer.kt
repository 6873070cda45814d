package nl.ralnenex.mariacraft.plugins.markers

/**
 * Represents a marker layer.
 * @property id Unique identifier for the layer
 * @property label Human-readable name for the layer
 * @property icon Icon for the layer
 * @property priority Priority of the layer
 * @property hiddenByDefault Whether the layer is hidden by default
 */
data class MapMarkerLayer(
    val id: String,
    val label: String,
    val icon: MapMarkerIcon,
    val priority: Int = 10,
    val hiddenByDefault: Boolean = false,
)
