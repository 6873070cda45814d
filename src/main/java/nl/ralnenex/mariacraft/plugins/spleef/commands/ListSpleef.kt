/*
 * Sends the player one combined message: a header with the arena count, followed by one entry per
 * arena with its name and regionId.
 */
package nl.ralnenex.mariacraft.plugins.spleef.commands

import net.kyori.adventure.text.Component
import nl.ralnenex.mariacraft.plugins.spleef.SpleefPlugin
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class ListSpleef(spleef: SpleefPlugin) : SpleefCommandExt(spleef) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        val arenas = spleef.arenas
        val msg = Component.text().append(Messages.Spleef.LIST(arenas.size))

        // With no arenas, only the header is sent.
        for (arena in arenas)
            msg.append(Messages.Spleef.LIST_ENTRY(arena.name, arena.regionId))

        player.sendMessage(msg)

        return true
    }
}
