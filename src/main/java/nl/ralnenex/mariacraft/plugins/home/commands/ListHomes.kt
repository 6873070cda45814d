/*
 * Sends the player's homes as one message: a header built from the home count, then one LIST_ENTRY
 * per home, all appended to a single builder.
 */
package nl.ralnenex.mariacraft.plugins.home.commands

import net.kyori.adventure.text.Component
import nl.ralnenex.mariacraft.plugins.home.HomeManager
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class ListHomes(manager: HomeManager): HomeCommandExt(manager) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        val homes = manager.listHomes(player)

        val component = Component.text().append(Messages.Home.LIST(homes.size))

        // With no homes, only the header with a count of 0 is sent.
        for (it in homes) {
            component.append(Messages.Home.LIST_ENTRY(it))
        }

        player.sendMessage(component)

        return true
    }
}
