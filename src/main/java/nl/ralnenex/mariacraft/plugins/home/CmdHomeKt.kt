@file:JvmName("CmdHomeKt")

package nl.ralnenex.mariacraft.plugins.home

import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

// Extensions
const val CMD_HOME_SET = "set"
const val CMD_HOME_DELETE = "delete"

/**
 * These are the same names as the extension keys in CmdHome, so keep both in step when adding a
 * subcommand.
 */
val PROHIBITED_HOMES = listOf(CMD_HOME_SET, "list", CMD_HOME_DELETE, "help")

/**
 * Sends NO_HOME itself, so callers only need to stop when this returns false.
 */
fun checkHome(manager: HomeManager, player: Player, home: String): Boolean {
    // Check if the player has a home
    if (!manager.hasHome(player, home)) {
        player.sendMessage(Messages.Home.NO_HOME(home))
        return false
    }
    return true
}
