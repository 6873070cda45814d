/*
 * Mirrors warps as markers on a Dynmap layer. onEnable loads a marker for each stored warp, then
 * subscribes to WarpManager.onSet so later additions or overwrites update the layer. onDisable
 * only unsubscribes and leaves the loaded markers in place.
 */
package nl.ralnenex.mariacraft.plugins.warp

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.plugins.MariaIntegration
import nl.ralnenex.mariacraft.plugins.markers.DynmapMarkerSet
import nl.ralnenex.mariacraft.plugins.markers.MapMarker
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

import org.dynmap.DynmapAPI

private val WARP_MARKERS = MapMarkerLayer(
    id = "maria.warps",
    label = "Warps",
    icon = MapMarkerIcon(
        id = "maria.warp",
        label = "Warp",
        "/img/pin.png",
    ),
)

class WarpDynmap(private val manager: WarpManager, dynmap: DynmapAPI) : MariaIntegration {
    private val markers = DynmapMarkerSet(dynmap, WARP_MARKERS)

    override fun onEnable() {
        // Loading happens before subscribing, so the set starts from the stored warps and the
        // listener covers only later changes.
        markers.load(manager.listWarps().mapNotNull(::warpMarker))
        manager.onSet.add(::onWarpSet)
    }

    override fun onDisable() {
        manager.onSet.remove(::onWarpSet)
    }

    private fun onWarpSet(name: String, location: EpicLocation) {
        markers.set(warpMarker(name, location))
    }

    // Returns null when no warp is stored under the name; mapNotNull in onEnable skips those.
    private fun warpMarker(name: String) = manager.getWarp(name)?.let { warpMarker(name, it) }

    // Using the name as id means setting an existing warp again updates its marker instead of
    // adding a second one.
    private fun warpMarker(name: String, location: EpicLocation) = MapMarker(
        id = name,
        label = name,
        location = location,
    )
}
