/*
 * Shows the spawn as a single marker on its own BlueMap layer. The marker set's supplier builds
 * the marker from the current spawn, and a listener added to SpawnPlugin.onSet pushes a fresh
 * marker whenever the spawn is changed.
 */
package nl.ralnenex.mariacraft.plugins.spawn

import de.bluecolored.bluemap.api.BlueMapAPI

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaIntegration
import nl.ralnenex.mariacraft.plugins.markers.BlueMapMarkerSet
import nl.ralnenex.mariacraft.plugins.markers.MapMarker
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer

private const val SPAWN_MARKER_ID = "spawn"

private val SPAWN_MARKERS = MapMarkerLayer(
	id = "maria.spawn",
	label = "Spawn",
	icon = MapMarkerIcon("maria.spawn", "Spawn",  "/img/pin.png"),
)

class SpawnBlueMap(
	maria: Maria.Api,
	private val plugin: SpawnPlugin,
) : MariaIntegration {

	// The supplier reads plugin.spawn each time it runs, so an unset spawn gives an empty list.
	private val markers = BlueMapMarkerSet(maria, SPAWN_MARKERS) { plugin.spawn?.let { listOf(spawnMarker(it)) } ?: emptyList() }

	override fun onEnable() {
		plugin.onSet.add(::onSpawnSet)
		markers.onEnable()
	}

	override fun onDisable() {
		markers.onDisable()
		plugin.onSet.remove(::onSpawnSet)
	}

	internal fun loadMarkers(api: BlueMapAPI) = markers.load(api)

	// Each spawn marker uses the same fixed id and label; only the location differs.
	private fun spawnMarker(spawn: EpicLocation) = MapMarker(SPAWN_MARKER_ID, "Spawn", spawn)

	private fun onSpawnSet(spawn: EpicLocation) {
		markers.set(spawnMarker(spawn))
	}

}
