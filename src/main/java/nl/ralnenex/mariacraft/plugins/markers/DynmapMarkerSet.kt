/*
 * Keeps one Dynmap marker layer in step with a list of markers, reusing the icon and marker set
 * when they are already registered. load must run before set or remove, since both read the
 * lateinit fields that it assigns.
 */
package nl.ralnenex.mariacraft.plugins.markers

import org.dynmap.DynmapAPI
import org.dynmap.markers.MarkerIcon
import org.dynmap.markers.MarkerSet

class DynmapMarkerSet(
    private val dynmap: DynmapAPI,
    private val layer: MapMarkerLayer
) {
    private lateinit var icon: MarkerIcon
    private lateinit var markerSet: MarkerSet

    fun load(markers: Iterable<MapMarker>) {
        icon = dynmap.markerAPI.getMarkerIcon(layer.icon.id)
            ?: dynmap.markerAPI.createMarkerIcon(
                layer.icon.id,
                layer.icon.label,
                requireNotNull(DynmapMarkerSet::class.java.getResourceAsStream(layer.icon.resource))
            )

        markerSet = dynmap.markerAPI.getMarkerSet(layer.id)
            ?: dynmap.markerAPI.createMarkerSet(layer.id, layer.label, null, true)
        // Priority and hidden state are applied on every load, whether the set was found or just
        // created.
        markerSet.setLayerPriority(layer.priority)
        markerSet.setHideByDefault(layer.hiddenByDefault)

        for (marker in markers)
            set(marker)
    }

    fun set(marker: MapMarker) {
        // A marker that already has this id is updated in place rather than created again.
        val dynmapMarker = markerSet.findMarker(marker.id)
        val location = marker.location

        if (dynmapMarker == null) {
            markerSet.createMarker(
                marker.id,
                marker.label,
                location.world,
                location.x,
                location.y,
                location.z,
                icon,
                true
            )
        } else {
            dynmapMarker.setLabel(marker.label)
            dynmapMarker.markerIcon = icon
            dynmapMarker.setLocation(location.world, location.x, location.y, location.z)
        }
    }

    fun remove(id: String) {
        // Ids with no matching marker are ignored.
        markerSet.findMarker(id)?.deleteMarker()
    }
}
