/*
 * Teleports players to the spawn held by SpawnPlugin, and replies with a message when no spawn is
 * set. A caller with the maria.spawn.other permission who gives a name teleports that online
 * player instead and gets a success or failure message. Without that permission any argument is
 * ignored and the caller is teleported.
 */
package nl.ralnenex.mariacraft.plugins.spawn

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.translations.Messages

import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerTeleportEvent

class CmdSpawn(
	maria: Maria.Api,
	private val spawn: SpawnPlugin,
) : MariaCommand(maria) {
	override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
		val spawn = spawn.spawn
		if (spawn == null) {
			player.sendMessage(Messages.Spawn.UNSET())
			return true
		}
		
		if (args.isEmpty() || !canSpawnOtherPlayer(player)) {
			player.sendMessage(Messages.Spawn.COMMENCE())
			player.teleport(spawn.location, PlayerTeleportEvent.TeleportCause.COMMAND)
			
			return true
		}
		
		// Only the first argument is read; an unknown or offline name gives null and leads to the
		// failure message.
		val otherPlayer = Bukkit.getPlayer(args[0])
		if (otherPlayer != null) {
			otherPlayer.teleport(spawn.location, PlayerTeleportEvent.TeleportCause.COMMAND)
			otherPlayer.sendMessage(Messages.Spawn.COMMENCE())
			
			player.sendMessage(Messages.Spawn.OTHER(otherPlayer.displayName()))
		} else {
			player.sendMessage(Messages.Spawn.OTHER_FAIL())
		}
		
		return true
	}
	
	override fun getArguments(player: Player): List<String> {
		if (!canSpawnOtherPlayer(player))
			return emptyList()
		
		return Bukkit.getOnlinePlayers().map { it.name }
	}

	private fun canSpawnOtherPlayer(player: Player): Boolean {
		return player.hasPermission("maria.spawn.other")
	}
}
