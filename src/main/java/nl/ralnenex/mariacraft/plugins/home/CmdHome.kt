/*
 * Teleports a player to one of their saved homes, or to the default home when no name is given.
 * Subcommands for setting, listing, deleting and help go to the handlers in the extensions map.
 * The player's home names are offered as command arguments. Every lookup goes through the shared
 * HomeManager.
 */
package nl.ralnenex.mariacraft.plugins.home

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.CMD_HELP
import nl.ralnenex.mariacraft.commands.CMD_LIST
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.plugins.home.commands.DeleteHome
import nl.ralnenex.mariacraft.plugins.home.commands.HelpHome
import nl.ralnenex.mariacraft.plugins.home.commands.HomeCommandExt
import nl.ralnenex.mariacraft.plugins.home.commands.ListHomes
import nl.ralnenex.mariacraft.plugins.home.commands.SetHome
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerTeleportEvent

// Extensions
const val CMD_HOME_SET = "set"
const val CMD_HOME_DELETE = "delete"

/**
 * Collects the subcommand keywords that are registered as keys in the extensions map below.
 */
val PROHIBITED_HOMES = listOf(CMD_HOME_SET, CMD_LIST, CMD_HOME_DELETE, CMD_HELP)

/**
 * Returns false and sends the player a NO_HOME message naming the missing home; callers should
 * stop when it returns false.
 */
fun checkHome(manager: HomeManager, player: Player, home: String): Boolean {
    // Check if the player has a home
    if (!manager.hasHome(player, home)) {
        player.sendMessage(Messages.Home.NO_HOME(home))
        return false
    }
    return true
}

class CmdHome(maria: Maria.Api, private val manager: HomeManager) : MariaCommand(maria) {
    override val extensions: Map<String, HomeCommandExt> = mapOf(
        CMD_HOME_SET to SetHome(manager),
        CMD_LIST to ListHomes(manager),
        CMD_HOME_DELETE to DeleteHome(manager),
        CMD_HELP to HelpHome(manager)
    )

    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        // With no argument the default home is used, while "/home base" looks up "base"; any
        // further arguments are ignored here.
        val home = if (args.isNotEmpty()) args[0] else DEFAULT_HOME
        if (!checkHome(manager, player, home))
            // Returns true even when the home is missing, since checkHome has already told the
            // player why.
            return true

        // The non-null assertion relies on checkHome having just confirmed that the home exists.
        val homeLocation = manager.getHome(player, home)!!
        player.teleport(homeLocation.location, PlayerTeleportEvent.TeleportCause.COMMAND)
        player.sendMessage(Messages.Home.TELEPORT(home))

        return true
    }

    override fun getArguments(player: Player): List<String> {
        // Offers the names of the player's own homes as arguments.
        return manager.listHomes(player).toList()
    }
}
