/*
 * Deletes one of the player's homes, named by the first argument or DEFAULT_HOME. checkHome must
 * pass first. Tab completion offers the player's existing home names.
 */
package nl.ralnenex.mariacraft.plugins.home.commands

import nl.ralnenex.mariacraft.plugins.home.DEFAULT_HOME
import nl.ralnenex.mariacraft.plugins.home.HomeManager
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class DeleteHome(manager: HomeManager) : HomeCommandExt(manager) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        val home = if (args.isNotEmpty()) args[0] else DEFAULT_HOME

        // A failed check still returns true, so the command ends without deleting anything or
        // sending DELETED.
        if (!checkHome(player, home)) {
            return true
        }

        manager.deleteHome(player, home)
        player.sendMessage(Messages.Home.DELETED(home))


        return true
    }

    override fun getArguments(player: Player): List<String> {
        return manager.listHomes(player).toList()
    }
}
