/*
 * Shows or changes whether a player keeps their inventory on death. No argument shows the current
 * state, "yes" or "no" stores it through InventoryPlugin, and anything else shows help.
 */
package nl.ralnenex.mariacraft.plugins.inventory

import net.kyori.adventure.text.TextComponent
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

const val ANSWER_YES = "yes"
const val ANSWER_NO  = "no"

class CmdKeepInventory(maria: Maria.Api, private val inventory: InventoryPlugin) : MariaCommand(maria) {
    /**
     * Also serves as the tab-completion list. The match in onCommand is exact, so "Yes" falls
     * through to help.
     */
    private val answers = listOf(ANSWER_YES, ANSWER_NO)

    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        if (args.isEmpty()) {
            player.sendMessage(getStateMessage(player))
            return true
        }

        if (answers.contains(args[0])) {
            inventory.setForPlayer(player, args[0] == ANSWER_YES)
            // The state is read back from the plugin after setting, so the reply shows the stored
            // value.
            player.sendMessage(getStateMessage(player))
            return true
        }

        player.sendMessage(Messages.Inventory.HELP())
        return true
    }

    override fun getArguments(player: Player): List<String> {
        return answers
    }

    private fun getStateMessage(player: Player): TextComponent {
        // isDisabledForPlayer is true when keeping is off, which selects WONT_SAVE.
        return if (inventory.isDisabledForPlayer(player)) Messages.Inventory.WONT_SAVE()
        else Messages.Inventory.WILL_SAVE()
    }
}
