/*
 * Handles the leave command by passing the sender to spleef.leave, ignores any arguments and
 * always returns true.
 */
package nl.ralnenex.mariacraft.plugins.spleef.commands

import nl.ralnenex.mariacraft.plugins.spleef.SpleefPlugin
import org.bukkit.entity.Player

class LeaveSpleef(spleef: SpleefPlugin) : SpleefCommandExt(spleef) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        spleef.leave(player)
        return true
    }
}
