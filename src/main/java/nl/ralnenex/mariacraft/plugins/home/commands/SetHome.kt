/*
 * Saves a home for the player under the first argument, or DEFAULT_HOME if none is given. Extra
 * arguments are ignored, and this command sends no reply itself.
 */
package nl.ralnenex.mariacraft.plugins.home.commands

import nl.ralnenex.mariacraft.plugins.home.DEFAULT_HOME
import nl.ralnenex.mariacraft.plugins.home.HomeManager
import org.bukkit.entity.Player

class SetHome(manager: HomeManager) : HomeCommandExt(manager) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        val home = if (args.isNotEmpty()) args[0] else DEFAULT_HOME

        manager.setHome(player, home)

        return true
    }
}
