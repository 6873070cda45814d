/*
 * Wraps a WorldGuard region as a spleef arena. It reads the title, floor level, death level and
 * random-start setting from the region's flags, using fallbacks when a flag is unset. It computes
 * the center point once, at construction. Game lookup goes through the plugin's game map by region
 * id, and teleporting goes through a teleporter chosen on each access.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import com.sk89q.worldguard.protection.regions.ProtectedRegion
import nl.ralnenex.mariacraft.plugins.spleef.teleport.CircleTeleporter
import nl.ralnenex.mariacraft.plugins.spleef.teleport.RandomTeleporter
import nl.ralnenex.mariacraft.plugins.spleef.teleport.Teleporter
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.util.Vector

class Arena(private val spleef: SpleefPlugin, world: String, val region: ProtectedRegion) {
    /**
     * Throws if no world with that name is loaded.
     */
    val world: World = Bukkit.getWorld(world)!!
    val regionId: String = region.id
    /**
     * firstNotNullOf returns the first non-null entry, so the title flag wins and the region id is
     * the fallback.
     */
    val name = arrayOf(
        SpleefFlags.TITLE.getFlag(region),
        regionId
    ).firstNotNullOf { it?.toString() }
    /**
     * The flag value goes through toString and then toInt; an unset flag falls back to 5.
     */
    val levelFloor: Int = arrayOf(
        SpleefFlags.FLOOR_LEVEL.getFlag(region),
        5
    ).firstNotNullOf { it?.toString()?.toInt() }
    val levelDeath: Int = arrayOf(
        SpleefFlags.LAVA_LEVEL.getFlag(region),
        1
    ).firstNotNullOf { it?.toString()?.toInt() }
    private val random: Boolean = arrayOf(
        SpleefFlags.RANDOM_START.getFlag(region),
        false
    ).firstNotNullOf { it?.toString()?.toBoolean() }
    private val center: Location

    val game: SpleefGame? get() = spleef.games[regionId]
    /**
     * Built fresh on each access: random start picks RandomTeleporter, otherwise CircleTeleporter.
     */
    private val teleporter: Teleporter get() = if (random) RandomTeleporter(this) else CircleTeleporter(this)

    /**
     * Property initializers and init run in declaration order, so levelFloor is already set when
     * this block reads it.
     */
    init {
        val min = region.minimumPoint
        val max = region.maximumPoint
        // For min x 10 and max x 19, the width is 10 and the center x is 10 + 5 = 15; y is min y
        // plus levelFloor, e.g. 60 + 5 = 65.
        center = Location(
            this.world,
            (min.blockX + (max.blockX - min.blockX + 1) / 2).toDouble(),
            (min.blockY + levelFloor).toDouble(),
            (min.blockZ + (max.blockZ - min.blockZ + 1) / 2).toDouble()
        )
    }

    fun teleport(players: List<Player>) {
        teleporter.teleport(players)
    }

    fun hasGame(): Boolean = spleef.games.containsKey(regionId)

    fun vectorToCenter(player: Player) = vectorToCenter(player.location)
    /**
     * Points from the given location to the center and is not normalized.
     */
    private fun vectorToCenter(location: Location) =
        Vector(
            center.x - location.x,
            center.y - location.y,
            center.z - location.z
        )

    override fun toString(): String = name
}
