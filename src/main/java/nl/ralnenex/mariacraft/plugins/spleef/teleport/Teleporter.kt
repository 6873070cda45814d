package nl.ralnenex.mariacraft.plugins.spleef.teleport

import nl.ralnenex.mariacraft.plugins.spleef.Arena
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.util.Vector

/**
 * Handles players teleports for [Arena]s
 *
 * @param arena Arena to teleport players to.
 */
abstract class Teleporter(private val arena: Arena) {
    private val y: Int

    init {
        // Players land one block above the snow layer that FixFloor restores.
        y = arena.region.minimumPoint.y + arena.levelFloor
    }

    /**
     * Indices follow list order, and the list size is passed as max. An empty list teleports no
     * one.
     */
    fun teleport(players: List<Player>) =
        players.forEachIndexed { index, it ->
            teleportPlayer(it, dataForPlayer(index, players.size))
        }

    /**
     * Calculate the x and z coordinate for the given player, at the given index and if there are max of players.
     * The [Arena.levelFloor] and the [Arena.world] are applied by the teleporter,
     * do not apply them manually.
     *
     * @param index of the player to calculate the position for:
     *              range: [0..max)
     * @param max The number of players being teleported.
     * @return TeleportData representing the position of the desired player
     */
    abstract fun dataForPlayer(index: Int, max: Int): TeleportData

    private fun teleportPlayer(player: Player, data: TeleportData) {
        player.teleport(
            Location(
                arena.world,
                data.x,
                y.toDouble(),
                data.z,
                data.yaw.toFloat(),
                data.pitch.toFloat()
            )
        )

        // Clears momentum carried from before the teleport, so players do not drift or fall off
        // their spot.
        player.velocity = Vector(0, 0, 0)
    }
}
