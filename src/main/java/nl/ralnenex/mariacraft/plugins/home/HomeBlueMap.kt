/*
 * Keeps a BlueMap marker layer in step with the players' saved homes. Enabling registers this as
 * an event listener, subscribes to the manager's set and delete callbacks, and then enables the
 * marker set; disabling undoes these steps in reverse order. The marker set can rebuild every
 * marker from homeMarkers, while the callbacks add, replace or remove single markers. All markers
 * are keyed by player UUID plus home name, so an update and a delete reach the same marker.
 */
package nl.ralnenex.mariacraft.plugins.home

import de.bluecolored.bluemap.api.BlueMapAPI
import java.util.UUID
import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaIntegration
import nl.ralnenex.mariacraft.plugins.markers.BlueMapMarkerSet
import nl.ralnenex.mariacraft.plugins.markers.MapMarker
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerIcon
import nl.ralnenex.mariacraft.plugins.markers.MapMarkerLayer
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

@Suppress("SpellCheckingInspection")
internal val HOME_MARKERS = MapMarkerLayer(
    "maria.homes",
    "Homes",
    MapMarkerIcon("maria.home", "Home", "/img/home.png")
)

class HomeBlueMap(private val maria: Maria.Api, private val plugin: HomePlugin) : Listener, MariaIntegration {
    // homeMarkers is passed as the source for building the full set of markers from all stored
    // homes.
    private val markers = BlueMapMarkerSet(maria, HOME_MARKERS, this::homeMarkers)

    override fun onEnable() {
        maria.registerListener(plugin, this)
        plugin.manager.onSet.add(this::onHomeSet)
        plugin.manager.onDelete.add(this::onHomeDelete)

        markers.onEnable()
    }

    override fun onDisable() {
        markers.onDisable()

        plugin.manager.onSet.remove(this::onHomeSet)
        plugin.manager.onDelete.remove(this::onHomeDelete)
    }

    internal fun loadMarkers(api: BlueMapAPI) {
        // Passes the BlueMap API to the marker set so it can load its markers.
        markers.load(api)
    }

    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        // When a player joins, each of their homes is sent through onHomeSet again, so the label
        // uses their current name. Names that getHome cannot resolve are skipped.
        plugin.manager.listHomes(event.player)
            .forEach { name ->
                val home = plugin.manager.getHome(event.player, name) ?: return@forEach
                onHomeSet(event.player, name, home)
            }
    }

    private fun homeMarkers(): List<MapMarker> {
        val result = ArrayList<MapMarker>()

        // The outer keys are parsed as UUID strings; UUID.fromString throws if a key is not in
        // that form.
        for ((player, homes) in plugin.manager.homes) {
            val playerId = UUID.fromString(player)
            // Falls back to the UUID text when the server has no name for the player.
            val playerName = Bukkit.getOfflinePlayer(playerId).name ?: playerId.toString()

            for ((name, home) in homes) {
                result.add(homeMarker(playerId, playerName, name, home))
            }
        }

        return result
    }

    private fun onHomeSet(player: Player, name: String, location: EpicLocation) {
        markers.set(homeMarker(player.uniqueId, player.name, name, location))
    }

    private fun onHomeDelete(player: Player, name: String) {
        markers.remove(markerId(player.uniqueId, name))
    }

    private fun homeMarker(playerId: UUID, playerName: String, name: String, location: EpicLocation) =
        MapMarker(markerId(playerId, name), "$playerName - $name", location)

    private fun markerId(playerId: UUID, name: String): String {
        // For example "<uuid>:base". onHomeSet and onHomeDelete both build this id, so setting a
        // home replaces its marker and deleting it removes that same marker.
        return "${playerId}:${name}"
    }
}
