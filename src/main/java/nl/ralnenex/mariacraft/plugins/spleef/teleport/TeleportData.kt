/*
 * Horizontal position and facing; Teleporter adds the world and y.
 */
package nl.ralnenex.mariacraft.plugins.spleef.teleport

data class TeleportData(
    internal val x: Double,
    internal val z: Double,
    internal val yaw: Double = 0.0,
    internal val pitch: Double = 0.0
)
