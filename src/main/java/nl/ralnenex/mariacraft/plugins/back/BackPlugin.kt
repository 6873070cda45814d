/*
 * Remembers one return point per player: where they stood just before a teleport caused by a
 * command or plugin, or where they died. CmdBack reads it through getLocation, and quitting or
 * disabling the plugin forgets it.
 */
package nl.ralnenex.mariacraft.plugins.back

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.player.PlayerTeleportEvent

class BackPlugin(maria: Maria.Api) : MariaPlugin(maria) {

    override val commands = mapOf("back" to { CmdBack(maria, this) })

    private val locations = LinkedHashMap<Player, Location>()
    /**
     * Other causes, such as ender pearls or portals, are ignored, so they don't overwrite the
     * saved point.
     */
    private val causes = listOf(
        PlayerTeleportEvent.TeleportCause.COMMAND,
        PlayerTeleportEvent.TeleportCause.PLUGIN,
    )

    override fun onDisable() {
        locations.clear()
    }

    fun getLocation(player: Player) : Location? = locations[player]

    @EventHandler
    fun onTeleport(event: PlayerTeleportEvent) {
        if(event.cause !in causes) return

        recordLocation(event.player)
    }

    @EventHandler
    fun onDeath(event: PlayerDeathEvent) {
        recordLocation(event.player)
    }

    // Last, so a teleport made by another plugin as the player quits is dropped too.
    @EventHandler(priority = EventPriority.MONITOR)
    fun onQuit(event: PlayerQuitEvent) {
        locations.remove(event.player)
    }

    private fun recordLocation(player: Player) {
        // Each record replaces the earlier one, so only the latest point is kept.
        locations[player] = player.location
    }
}
