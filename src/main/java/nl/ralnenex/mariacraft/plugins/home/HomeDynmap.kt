/*
 * Mirrors players' saved homes as markers in a dynmap marker set. On enable it builds one marker
 * per stored home from the manager's data and loads them in a single batch. It then subscribes to
 * the manager's set and delete callbacks, so later changes update individual markers. Marker ids
 * are built the same way when a home is set and when it is deleted, so both address the same
 * marker.
 */
package nl.ralnenex.mariacraft.plugins.home

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.plugins.MariaIntegration
import nl.ralnenex.mariacraft.plugins.markers.DynmapMarkerSet
import nl.ralnenex.mariacraft.plugins.markers.MapMarker
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.dynmap.DynmapAPI
import java.util.UUID

class HomeDynmap(private val plugin: HomePlugin, dynmap: DynmapAPI): MariaIntegration {
    private val markers: DynmapMarkerSet = DynmapMarkerSet(dynmap, HOME_MARKERS)

    override fun onEnable() {
        // Stored player keys are UUID strings, and UUID.fromString throws on a malformed key.
        markers.load(plugin.manager.homes.flatMap { (uuid, homes) ->
            val playerUuid = UUID.fromString(uuid)
            // Falls back to the UUID text when the server has no name for the player.
            val playerName = Bukkit.getOfflinePlayer(playerUuid).name ?: playerUuid.toString()

            homes.map { (name, location) ->
                homeMarker(playerUuid, playerName, name, location)
            }
        })

        // Listeners are added only after the initial batch, so live updates follow the full load.
        plugin.manager.onSet.add(::onHomeSet)
        plugin.manager.onDelete.add(::onHomeDelete)
    }

    override fun onDisable() {
        // Bound function references compare equal, so these remove the listeners added in onEnable
        plugin.manager.onSet.remove(::onHomeSet)
        plugin.manager.onDelete.remove(::onHomeDelete)
    }

    private fun onHomeSet(player: Player, name: String, location: EpicLocation) =
        markers.set(homeMarker(player.uniqueId, player.name, name, location))

    private fun onHomeDelete(player: Player, name: String) =
        markers.remove(markerId(player.uniqueId, name))

    private fun homeMarker(playerId: UUID, playerName: String, name: String, location: EpicLocation): MapMarker =
        MapMarker(
            id = markerId(playerId, name),
            label = "$playerName - $name",
            location = location
        )

    /**
     * For a home "base", the id is the player's UUID followed by ":base". Creation and deletion
     * must build the id identically.
     */
    private fun markerId(playerId: UUID, name: String) =
        "$playerId:$name"
}
