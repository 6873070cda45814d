/*
 * Handles the join command. The first argument is looked up with getArena, and tab completion
 * suggests each arena's regionId.
 */
package nl.ralnenex.mariacraft.plugins.spleef.commands

import nl.ralnenex.mariacraft.plugins.spleef.Arena
import nl.ralnenex.mariacraft.plugins.spleef.SpleefPlugin
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class JoinSpleef(spleef: SpleefPlugin) : SpleefCommandExt(spleef) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        // A missing argument and an unknown arena both send NO_ARENA instead of joining.
        if (args.isNotEmpty() && (spleef.getArena(args[0]) != null))
            spleef.join(spleef.getArena(args[0]), player)
        else
            player.sendMessage(Messages.Spleef.NO_ARENA())

        return true
    }

    override fun getArguments(player: Player): List<String> = spleef.arenas.map(Arena::regionId)
}
