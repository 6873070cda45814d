package nl.ralnenex.mariacraft.plugins.spleef.teleport

import java.util.Random
import nl.ralnenex.mariacraft.plugins.spleef.Arena

/**
 * Teleport players in a random location inside an arena.
 *
 * @param arena Arena to teleport players to.
 */
class RandomTeleporter(arena: Arena) : Teleporter(arena) {
    private val minX: Int
    private val spanX: Int
    private val minZ: Int
    private val spanZ: Int

    private val random = Random()

    init {
        val min = arena.region.minimumPoint
        val max = arena.region.maximumPoint

        minX = min.blockX + 1
        // spanX and spanZ are widths, not coordinates. Example: min 0 and max 10 place x in [1, 9).
        spanX = max.blockX - min.blockX - 2
        minZ = min.blockZ + 1
        spanZ = max.blockZ - min.blockZ - 2
    }

    override fun dataForPlayer(index: Int, max: Int): TeleportData {
        val x = minX + random.nextDouble() * spanX
        val z = minZ + random.nextDouble() * spanZ

        // Facing is spread from 90 to 270 degrees by index, the same as the circle layout.
        return TeleportData(x, z, yaw = (index + 1).toDouble() / max * 180 + 90)
    }
}
