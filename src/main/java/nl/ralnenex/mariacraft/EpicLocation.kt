/*
 * Holds a position as a world name plus coordinates and rotation, built from a player's current
 * location. The Bukkit Location is rebuilt on demand, and the text form from toString is parsed
 * back by fromString.
 */
package nl.ralnenex.mariacraft

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player

class EpicLocation private constructor(
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    private val pitch: Float,
    private val yaw: Float
) {

    constructor(player: Player) : this(
        player.world.name,
        player.location.x,
        player.location.y,
        player.location.z,
        player.location.pitch,
        player.location.yaw
    )

    /**
     * This is built fresh on each read, looking the world up by name, so it uses whatever world
     * has that name at the time.
     */
    val location: Location get() {
        val loc = Location(
            Bukkit.getWorld(world),
            x, y, z
        )
        loc.pitch = pitch
        loc.yaw = yaw

        return loc
    }

    override fun toString(): String {
        return "$world:[$x, $y, $z]:[$pitch, $yaw]"
    }

    companion object {
        // Parses the format produced by toString: world:[x, y, z]:[pitch, yaw]
        fun fromString(input: String): EpicLocation {
            val parts = input.split(":", limit = 3)
            // This drops the surrounding brackets and splits on commas, so "[1.0, 64.0, -3.5]"
            // gives 1.0, 64.0 and -3.5.
            val loc = parts[1].substring(1, parts[1].length - 1).split(", ", limit = 3)
            val rot = parts[2].substring(1, parts[2].length - 1).split(", ", limit = 2)

            return EpicLocation(
                parts[0],
                loc[0].toDouble(), loc[1].toDouble(), loc[2].toDouble(),
                rot[0].toFloat(), rot[1].toFloat()
            )
        }
    }
}
