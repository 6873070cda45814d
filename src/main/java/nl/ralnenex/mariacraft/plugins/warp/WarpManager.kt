/*
 * Keeps warps in a "warps" File as a map from lowercased name to EpicLocation, and tells onSet
 * listeners about each added warp.
 */
package nl.ralnenex.mariacraft.plugins.warp

import com.google.gson.reflect.TypeToken

import nl.ralnenex.mariacraft.EpicLocation
import nl.ralnenex.mariacraft.File
import nl.ralnenex.mariacraft.Maria

import org.bukkit.entity.Player

class WarpManager(maria: Maria.Api) {
    val onSet = mutableListOf<(String, EpicLocation) -> Unit>()
    private val file = File(
        api = maria,
        name = "warps",
        type = object : TypeToken<HashMap<String, EpicLocation>>(){},
        default = { HashMap() },
    )

    fun loadWarps() = file.load()

    fun saveWarps() = file.save()

    fun addWarp(player: Player, name: String) {
        // Lowercased so "Spawn" and "spawn" share one entry, and adding an existing name
        // overwrites it.
        val name = key(name)
        val location = EpicLocation(player)
        file.data[name] = location
        // Listeners run before the file is saved.
        onSet.forEach { listener -> listener(name, location) }
        saveWarps()
    }

    fun getWarp(name: String) = file.data[key(name)]

    /**
     * A sorted copy of the keys, so listings and completions come out alphabetical.
     */
    fun listWarps() = file.data.keys.sorted()

    private fun key(name: String) = name.lowercase()
}
