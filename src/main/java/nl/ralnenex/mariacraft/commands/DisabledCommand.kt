package nl.ralnenex.mariacraft.commands

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

/**
 * This command will inform the player that the intended command is disabled.
 */
class DisabledCommand(maria: Maria.Api) : MariaCommand(maria) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        // Every invocation gets the same reply, whatever label or arguments were typed.
        player.sendMessage(Messages.CMD_DISABLED())

        return true
    }
}
