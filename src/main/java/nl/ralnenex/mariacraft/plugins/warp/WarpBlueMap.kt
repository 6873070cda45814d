/*
 * Mirrors warps onto a BlueMap marker layer. The marker set's supplier builds one marker per
 * stored warp, and while enabled, a listener on WarpManager.onSet updates the matching marker
 * whenever a warp is added or overwritten. onEnable subscribes before enabling the markers, and
 * onDisable undoes both in reverse order.
 */
package nl.ralnenex.mariacraft.plugins.warp

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaIntegration
import nl.ralnenex.mariacraft.plugins.markers.BlueMapMarkerSet
import nl.ralnenex.mariacraft.plugins.markers.MapMarker
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

private val WARP_MARKERS = MapMarkerLayer(
    id = "maria.warps",
    label = "Warps",
    icon = MapMarkerIcon(
        id = "maria.warp",
        label = "Warp",
        "/img/pin.png",
    ),
)

class WarpBlueMap(maria: Maria.Api, private val manager: WarpManager) : MariaIntegration {
    // Every stored warp is marked when BlueMap enables.
    private val markers = BlueMapMarkerSet(maria, WARP_MARKERS) {
        // Names whose getWarp returns null are dropped by mapNotNull rather than producing a
        // marker.
        manager.listWarps().mapNotNull { name -> manager.getWarp(name)?.let { warpMarker(name, it) } }
    }

    override fun onEnable() {
        manager.onSet.add(::onWarpSet)
        markers.onEnable()
    }

    override fun onDisable() {
        markers.onDisable()
        manager.onSet.remove(::onWarpSet)
    }

    private fun onWarpSet(name: String, location: EpicLocation) {
        markers.set(warpMarker(name, location))
    }

    // The warp name serves as both marker id and label, so re-adding a warp replaces its marker.
    private fun warpMarker(name: String, location: EpicLocation) = MapMarker(name, name, location)
}
