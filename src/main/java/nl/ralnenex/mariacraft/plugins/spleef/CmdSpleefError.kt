/*
 * Command handler that answers every invocation by sending the player the disabled-command message
 * and returning true.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.Message
import nl.ralnenex.mariacraft.sendMessage
import nl.ralnenex.mariacraft.commands.MariaCommand
import org.bukkit.entity.Player

internal class CmdSpleefError(maria: Maria.Api) : MariaCommand(maria) {
    /**
     * The label and args are ignored, so any input gets the same reply.
     */
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        player.sendMessage(Message.CMD_DISABLED())
        return true
    }
}
