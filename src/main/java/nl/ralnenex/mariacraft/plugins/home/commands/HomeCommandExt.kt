/*
 * Shared base for the home commands that holds the HomeManager and passes it to the package-level
 * checkHome function.
 */
package nl.ralnenex.mariacraft.plugins.home.commands

import nl.ralnenex.mariacraft.commands.MariaCommandExt
import nl.ralnenex.mariacraft.plugins.home.HomeManager
import org.bukkit.entity.Player

abstract class HomeCommandExt(protected val manager: HomeManager) : MariaCommandExt() {
    fun checkHome(player: Player, home: String): Boolean {
        return nl.ralnenex.mariacraft.plugins.home.checkHome(manager, player, home)
    }
}
