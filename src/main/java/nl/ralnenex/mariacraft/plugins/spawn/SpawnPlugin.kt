/*
 * Keeps the server spawn, loading it from its config string on enable or taking it from a player's
 * position in setSpawn, which also writes it back to config. Both paths go through applySpawn,
 * which sets the world's spawn block and the spawn property. setSpawn then calls every onSet
 * listener. The BlueMap integration is built only when that dependency is found.
 */
package nl.ralnenex.mariacraft.plugins.spawn

import java.util.logging.Level

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin

import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

class SpawnPlugin(maria: Maria.Api): MariaPlugin(maria) {

	override val commands = mapOf(
		         "spawn" to { CmdSpawn(maria, this) },
		      "setspawn" to { CmdSetSpawn(maria, this) },
	)

	var spawn : EpicLocation? = null
		private set

	val onSet = mutableListOf<(EpicLocation) -> Unit>()

	override fun onEnable() {
		loadSpawn()

		// Integrations
		blueMap = try {
			// An exception while building or enabling the integration is logged and leaves blueMap
			// null, so the rest of the plugin still enables.
			maria.getDependency<Plugin?>("BlueMap")
				?.let { SpawnBlueMap(maria, this).also { it.onEnable() } }
		} catch (e: Exception) {
			maria.logger.log(Level.SEVERE, "Could not load BlueMap integration", e)
			null
		}
	}

	override fun onDisable() {
		blueMap?.onDisable()
		blueMap = null
	}

	private var blueMap: SpawnBlueMap? = null

	private fun loadSpawn() {
		val string = maria.config.getString("spawn") ?: return
		val epicLoc = EpicLocation.fromString(string)
		// If the stored world is not loaded, spawn stays null.
		val world = Bukkit.getWorld(epicLoc.world) ?: return
		applySpawn(world, epicLoc)
	}

	fun setSpawn(player: Player) {
		val newSpawn = EpicLocation(player)
		maria.config.set("spawn", newSpawn.toString())

		applySpawn(player.world, newSpawn)

		for (listener in onSet) {
			listener(newSpawn)
		}
	}

	private fun applySpawn(world: World, spawn: EpicLocation) {
		world.setSpawnLocation(
			spawn.location.blockX,
			spawn.location.blockY,
			spawn.location.blockZ
		)
		this.spawn = spawn
	}

}
