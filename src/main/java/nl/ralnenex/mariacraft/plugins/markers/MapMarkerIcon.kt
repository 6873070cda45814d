package nl.ralnenex.mariacraft.plugins.markers

/**
 * Represents a marker icon.
 * @property id Unique identifier for the icon
 * @property label Human-readable name for the icon
 * @property resource Path to the icon resource
 * @property assetPath Path to the icon asset, by default the resource's file name under "maria/"
 * @property anchorX Horizontal anchor point
 * @property anchorY Vertical anchor point
 */
data class MapMarkerIcon(
    val id: String,
    val label: String,
    val resource: String,
    val assetPath: String = "maria/" + resource.substringAfterLast('/'),
    val anchorX: Int = 16,
    val anchorY: Int = 32,
)
