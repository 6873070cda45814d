package nl.ralnenex.mariacraft.commands

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.entity.Player

/**
 * Argument names kept as constants so every use spells them the same.
 */
const val CMD_HELP = "help"
const val CMD_LIST = "list"

/**
 * The executor and tab completer that Maria hands to the server for each command. Only players can
 * use Maria commands.
 */
abstract class MariaCommand(protected val maria: Maria.Api) : MariaCommandExt(), CommandExecutor, TabCompleter {
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        if (sender !is Player) {
            sender.sendMessage(Messages.CMD_MUST_BE_PLAYER())
            return true
        }
        return execute(sender, label, args)
    }

    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<String>): List<String> =
        if (sender is Player) complete(sender, args) else emptyList()
}
