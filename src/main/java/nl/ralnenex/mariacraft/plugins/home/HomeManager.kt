/*
 * Keeps each player's named homes in a persisted file, keyed by player UUID string and then home
 * name, and tells listeners about changes. loadHomes must run before the data is read. setHome
 * checks the name and the per-player limit, stores the player's current location, runs the onSet
 * listeners, confirms to the player and saves. deleteHome runs the onDelete listeners only when a
 * home was actually removed.
 */
package nl.ralnenex.mariacraft.plugins.home

import com.google.gson.reflect.TypeToken
import kotlin.collections.HashMap
import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.File
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

/**
 * Home name the methods below use when the caller passes none.
 */
const val DEFAULT_HOME = "home"

class HomeManager(maria: Maria.Api, val plugin: HomePlugin) {
    /**
     * Listeners run in the order they were added, after the in-memory change is made.
     */
    val onSet: MutableList<(player: Player, home: String, location: EpicLocation) -> Unit> = mutableListOf()
    val onDelete: MutableList<(player: Player, home: String) -> Unit> = mutableListOf()

    private val file = File(
        api = maria,
        name = "homes",
        type = object : TypeToken<HashMap<String, HashMap<String, EpicLocation>>>() {},
        default = { HashMap() }
    )

    val homes get() = file.data

    fun loadHomes() = file.load()
    fun saveHomes() = file.save()

    fun setHome(player: Player, home: String = DEFAULT_HOME) {
        if (home in PROHIBITED_HOMES) {
            player.sendMessage(Messages.Home.PROHIBITED(home))
            return
        }

        val key = key(player)
        // Creates the player's inner map on first use, so the non-null assertion below holds.
        if (!file.data.contains(key)) {
            file.data[key] = HashMap()
        }

        val homes = file.data[key]!!

        // Players with the bypass permission skip this check, and replacing an existing name is
        // always allowed. With a limit of 3 and three homes stored, a new name is refused but
        // re-setting "home" succeeds.
        if (!player.hasPermission("maria.home.ignore-max") &&
            homes.contains(home).not() &&
            homes.size >= plugin.maxHomes) {
            player.sendMessage(Messages.Home.MAX_HOMES_REACHED(plugin.maxHomes))
            return
        }

        val location = EpicLocation(player)
        homes[home] = location

        onSet.forEach { it(player, home, location) }

        player.sendMessage(Messages.Home.SET(home))
        saveHomes()
    }

    fun hasHome(player: Player, home: String = DEFAULT_HOME): Boolean {
        val key = key(player)
        return file.data.contains(key) && file.data[key]!!.contains(home)
    }

    fun getHome(player: Player, home: String = DEFAULT_HOME): EpicLocation? {
        return file.data[key(player)]?.get(home)
    }

    fun listHomes(player: Player): Collection<String> {
        return if (file.data.contains(key(player))) {
            // Returns the map's live key view, not a copy.
            file.data[key(player)]!!.keys
        } else {
            emptyList()
        }
    }

    fun deleteHome(player: Player, home: String = DEFAULT_HOME) {
        val key = key(player)
        val map = file.data[key] ?: return
        // remove returns null for an unknown name, so listeners fire only for real deletions.
        if (map.remove(home) != null) {
            onDelete.forEach { it(player, home) }
        }
    }

    private fun key(player: Player) = player.uniqueId.toString()
}
