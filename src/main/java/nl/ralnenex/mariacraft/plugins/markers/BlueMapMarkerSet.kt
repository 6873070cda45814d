/*
 * Mirrors one marker layer onto every BlueMap map, loading once BlueMap reports that it is
 * enabled. load stores the API and makes sure each map has a marker set under the layer id. It
 * then copies the layer icon into each map's assets and adds the initial markers. Until load runs,
 * and again after onDisable, set and remove do nothing because blueMap is null.
 */
package nl.ralnenex.mariacraft.plugins.markers

import de.bluecolored.bluemap.api.BlueMapAPI
import de.bluecolored.bluemap.api.BlueMapMap
import de.bluecolored.bluemap.api.markers.MarkerSet
import de.bluecolored.bluemap.api.markers.POIMarker
import java.util.function.Consumer
import java.util.logging.Level
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaIntegration

class BlueMapMarkerSet(
    private val maria: Maria.Api,
    private val layer: MapMarkerLayer,
    private val initialMarkers: () -> Iterable<MapMarker>
) : MariaIntegration {
    /**
     * Exceptions are logged here so that a failed load does not escape into BlueMap's callback.
     */
    private val onBlueMapEnable = Consumer<BlueMapAPI> { api ->
        try {
            load(api)
        } catch (e: Exception) {
            maria.logger.log(Level.SEVERE, "Could not load BlueMap ${layer.label} markers", e)
        }
    }

    private var blueMap: BlueMapAPI? = null
    /**
     * Icon URL per map id. Maps whose icon failed to install have no entry, and their markers get
     * no icon.
     */
    private val iconUrls = mutableMapOf<String, String>()

    override fun onEnable() {
        BlueMapAPI.onEnable(onBlueMapEnable)
    }

    override fun onDisable() {
        BlueMapAPI.unregisterListener(onBlueMapEnable)
        blueMap = null
        iconUrls.clear()
    }

    internal fun load(api: BlueMapAPI) {
        blueMap = api
        iconUrls.clear()

        for (map in api.maps) {
            // An existing set under this id is reused as it is, so the layer settings apply only
            // when the set is first created.
            map.markerSets.computeIfAbsent(layer.id) {
                MarkerSet.builder()
                    .label(layer.label)
                    .toggleable(true)
                    .defaultHidden(layer.hiddenByDefault)
                    .sorting(layer.priority)
                    .build()
            }

            installIcon(map)?.let { iconUrls[map.id] = it }
        }

        for (marker in initialMarkers())
            set(api, marker)
    }

    fun set(marker: MapMarker) {
        val api = blueMap ?: return
        set(api, marker)
    }

    fun remove(id: String) {
        val api = blueMap ?: return
        api.maps.forEach { map ->
            map.markerSets[layer.id]?.remove(id)
        }
    }

    private fun set(api: BlueMapAPI, marker: MapMarker) {
        // Clearing the id from all maps first means a marker that moved to another world does not
        // stay behind on the old world's maps.
        api.maps.forEach { map ->
            map.markerSets[layer.id]?.remove(marker.id)
        }

        // If BlueMap has no world for the location, the marker ends up removed everywhere.
        val world = api.getWorld(marker.location.world).orElse(null) ?: return
        world.maps.forEach { map ->
            val markerBuilder = POIMarker.builder()
                .label(marker.label)
                .position(marker.location.x, marker.location.y, marker.location.z)

            iconUrls[map.id]?.let {
                markerBuilder.icon(it, layer.icon.anchorX, layer.icon.anchorY)
            }

            map.markerSets[layer.id]?.put(marker.id, markerBuilder.build())
        }
    }

    private fun installIcon(map: BlueMapMap): String? {
        try {
            requireNotNull(BlueMapMarkerSet::class.java.getResourceAsStream(layer.icon.resource)).use { input ->
                map.assetStorage.writeAsset(layer.icon.assetPath).use { output ->
                    input.copyTo(output)
                }
            }
            return map.assetStorage.getAssetUrl(layer.icon.assetPath)
        } catch (e: Exception) {
            maria.logger.log(Level.WARNING, "Could not load BlueMap ${layer.icon.label} icon for map ${map.id}", e)
        }

        return null
    }
}
