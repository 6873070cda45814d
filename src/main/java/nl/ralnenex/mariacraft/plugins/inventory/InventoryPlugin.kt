package nl.ralnenex.mariacraft.plugins.inventory

import com.google.gson.reflect.TypeToken
import nl.ralnenex.mariacraft.File
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.entity.PlayerDeathEvent
import java.util.UUID

private const val KEEP_SETTING = "keep-inventory"
private const val KEEP_SETTING_DEFAULT = false

/**
 * This plugin adds a command, "keep-inventory" that players can use to make sure they don't lose
 * their inventory when they die. The state is saved between restarts, and may be modified permanent per-person,
 * false by default (inventory is cleared on death).
 */
class InventoryPlugin(maria: Maria.Api) : MariaPlugin(maria) {
    override val commands = mapOf("keep-inventory" to { CmdKeepInventory(maria, this)})
    /**
     * Maps each player's UUID to their own choice; players without an entry fall back to the
     * config value.
     */
    private val file = File(maria, "inventories", object : TypeToken<MutableMap<UUID, Boolean>>() {}) { mutableMapOf() }

    override fun onLoad() {
        file.load()
    }

    override fun onDisable() {
        file.save()
        // Saved before clearing, so choices survive a restart.
        file.data.clear()
    }

    override fun saveDefaultConfig(config: Maria.Api.MariaConfig) {
        // Writes the default only when the key is absent, so an existing value is kept.
        if (!config.contains(KEEP_SETTING)) {
            config.set(KEEP_SETTING, KEEP_SETTING_DEFAULT)
        }
    }

    /**
     * Listener for cancelling the dropping of inventory
     */
    @EventHandler
    fun onDeath(event: PlayerDeathEvent) {
        if (isDisabledForPlayer(event.entity)) {
            return
        }

        event.entity.sendMessage(Messages.Inventory.KEPT())
        // Items and level are kept, while drops and dropped experience are cleared, so nothing is
        // also left on the ground.
        event.keepInventory = true
        event.keepLevel = true
        event.drops.clear()
        event.droppedExp = 0
    }


    fun setForPlayer(player: Player, value: Boolean) {
        file.data[player.uniqueId] = value
        // Saved right away instead of waiting for onDisable.
        file.save()
    }

    fun isDisabledForPlayer(player: Player): Boolean {
        // A stored per-player value wins over the server config; a missing config key counts as
        // false.
        val keepInventory = if (file.data.containsKey(player.uniqueId)) {
            file.data[player.uniqueId]!!
        } else maria.config.getBoolean(KEEP_SETTING, KEEP_SETTING_DEFAULT)

        // Inverted: true means the inventory drops on death.
        return !keepInventory
    }
}
