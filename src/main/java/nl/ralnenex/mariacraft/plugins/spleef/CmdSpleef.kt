/*
 * Handles the spleef command. The join, leave and list subcommands are routed to extensions, while
 * the base command itself only starts a game. Starting is offered and accepted only when the
 * player is a host and their game is in the lobby state; every other case shows the help message.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.CMD_LIST
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.plugins.spleef.commands.JoinSpleef
import nl.ralnenex.mariacraft.plugins.spleef.commands.LeaveSpleef
import nl.ralnenex.mariacraft.plugins.spleef.commands.ListSpleef
import nl.ralnenex.mariacraft.plugins.spleef.commands.SpleefCommandExt
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

const val CMD_SPLEEF_JOIN = "join"
const val CMD_SPLEEF_LEAVE = "leave"
const val CMD_SPLEEF_START = "start"

class CmdSpleef(
    maria: Maria.Api,
    private val spleef: SpleefPlugin
) : MariaCommand(maria) {
    /**
     * Keys are the subcommand words; the list entry reuses the shared CMD_LIST constant.
     */
    override val extensions: Map<String, SpleefCommandExt> = mapOf(
        CMD_SPLEEF_JOIN to JoinSpleef(spleef),
        CMD_SPLEEF_LEAVE to LeaveSpleef(spleef),
        CMD_LIST to ListSpleef(spleef)
    )

    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        // canStart is checked before the argument, so a non-host sending "start" just gets help.
        if (canStart(player) && args.isNotEmpty() && args[0] == CMD_SPLEEF_START) {
            val game = spleef.getGame(player)!!
            game.start()
        } else {
            player.sendMessage(Messages.Spleef.HELP())
        }

        return true
    }

    override fun getArguments(player: Player): List<String> {
        return if (canStart(player)) listOf(
            CMD_SPLEEF_START
        ) else listOf()
    }

    private fun canStart(player: Player) =
        spleef.isHost(player) && isPlayerInLobby(player)

    /**
     * Throws if the player has no game; canStart only reaches this after isHost returns true.
     */
    private fun isPlayerInLobby(player: Player): Boolean {
        val game = spleef.getGame(player)!!
        return game.state == SpleefState.LOBBY
    }
}
