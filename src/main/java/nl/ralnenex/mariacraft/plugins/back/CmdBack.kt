/*
 * Handles the back command, sending the player to the point BackPlugin saved for them, or telling
 * them none exists.
 */
package nl.ralnenex.mariacraft.plugins.back

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerTeleportEvent

class CmdBack(maria: Maria.Api, private val back: BackPlugin) : MariaCommand(maria) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        val location = back.getLocation(player)
        if(location == null) {
            player.sendMessage(Messages.Back.MISSING())
        } else {
            // The COMMAND cause makes BackPlugin save the spot left behind, so a second back
            // returns there.
            player.teleport(location, PlayerTeleportEvent.TeleportCause.COMMAND)
            player.sendMessage(Messages.Back.COMMENCE())
        }
        return true
    }
}
