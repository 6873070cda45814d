/*
 * Stores the calling player's position as the spawn through SpawnPlugin, then tells the player
 * where the spawn was set.
 */
package nl.ralnenex.mariacraft.plugins.spawn

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.translations.Messages

import org.bukkit.entity.Player

class CmdSetSpawn(
	maria: Maria.Api,
	private val spawn: SpawnPlugin,
) : MariaCommand(maria) {
	
	override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
		spawn.setSpawn(player)
		// setSpawn always assigns spawn before it returns, so the non-null assertion holds here.
		player.sendMessage(Messages.Spawn.SET(spawn.spawn!!))
		return true
	}
	
}
