/*
 * Places players on a half circle around the middle of the arena's region. Each player's position
 * and yaw come from the same fraction of their index.
 */
package nl.ralnenex.mariacraft.plugins.spleef.teleport

import kotlin.math.cos
import kotlin.math.sin
import nl.ralnenex.mariacraft.plugins.spleef.Arena

/**
 * Teleport players in a circular pattern around the central point of an arena
 *
 * @param arena Arena to teleport players to.
 */
class CircleTeleporter(arena: Arena) : Teleporter(arena) {
    private val radius: Double
    private val centerX: Double
    private val centerZ: Double

    init {
        val min = arena.region.minimumPoint
        val max = arena.region.maximumPoint

        val width = (max.blockX - min.blockX).toDouble()
        val depth = (max.blockZ - min.blockZ).toDouble()

        // Example: width 20 and depth 30 give (20 - 2) / 4 + 0.5 = 5.0.
        this.radius = (Math.min(width, depth) - 2) / 4 + 0.5

        centerX = (min.blockX + width / 2)
        centerZ = (min.blockZ + depth / 2)
    }

    override fun dataForPlayer(index: Int, max: Int): TeleportData {
        // Using index + 1 puts the last player at angle pi; index 0 of 2 gives 0.5, angle pi/2 and
        // yaw 180.
        val percent = (index + 1).toDouble() / max
        val angle = percent * Math.PI

        return TeleportData(
            x = centerX + cos(angle) * radius,
            z = centerZ + sin(angle) * radius,
            yaw = percent * 180 + 90
        )
    }
}
