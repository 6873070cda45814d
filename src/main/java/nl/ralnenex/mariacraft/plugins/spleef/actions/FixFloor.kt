/*
 * Rebuilds an arena's floor as one flat layer of snow blocks; fixFloor calls run() directly, so it
 * happens at once rather than being scheduled.
 */
package nl.ralnenex.mariacraft.plugins.spleef.actions

import nl.ralnenex.mariacraft.plugins.spleef.Arena
import org.bukkit.Material
import org.bukkit.scheduler.BukkitRunnable

/**
 * Restores the floor of an arena with snow blocks.
 */
private class FixFloor(private val arena: Arena) : BukkitRunnable() {
    override fun run() {
        val region = arena.region
        val min = region.minimumPoint
        val max = region.maximumPoint

        // One block below standing height: min.y 60 with levelFloor 2 gives 61.
        val y = min.y + arena.levelFloor - 1

        for (x in min.x..max.x) {
            for (z in min.z..max.z) {
                arena.world.getBlockAt(x, y, z).type = Material.SNOW_BLOCK
            }
        }
    }
}

fun Arena.fixFloor() = FixFloor(this).run()
