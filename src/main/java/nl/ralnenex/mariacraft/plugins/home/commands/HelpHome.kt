/*
 * Replies with the home help text and returns true, whatever arguments were passed.
 */
package nl.ralnenex.mariacraft.plugins.home.commands

import nl.ralnenex.mariacraft.plugins.home.HomeManager
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class HelpHome(manager: HomeManager) : HomeCommandExt(manager) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        player.sendMessage(Messages.Home.HELP())
        return true
    }

}
