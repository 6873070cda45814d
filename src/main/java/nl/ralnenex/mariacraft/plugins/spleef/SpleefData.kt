/*
 * Snapshot of a player's inventory, game mode, flight state and location.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.inventory.ItemStack

class SpleefData(
    val contents: Array<ItemStack>,
    val gameMode: GameMode,
    val flying: Boolean,
    val location: Location
)
