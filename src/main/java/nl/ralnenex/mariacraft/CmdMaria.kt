/*
 * Handles the /maria command for a player: the first argument picks version, status, enable or
 * disable, and anything else, including no argument, shows the help message. Enable and disable
 * first resolve the second argument to a sub-plugin through findPlugin, which reports a missing or
 * unknown name itself and returns null so the action is skipped. All state is read from and
 * changed through maria: the update checker, the plugin list, plugin names, enabled flags and
 * disable reasons. Tab completion offers the four sub-commands first, then plugin names after
 * enable or disable.
 */
package nl.ralnenex.mariacraft

import net.kyori.adventure.text.Component
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

/**
 * The sub-command words, compared in onCommand and complete and offered by getArguments, so
 * changing one changes both what players type and what completion shows.
 */
private const val CMD_MARIA_VERSION = "version"
private const val CMD_MARIA_STATUS = "status"
private const val CMD_MARIA_ENABLE = "enable"
private const val CMD_MARIA_DISABLE = "disable"

/**
 * The /maria command: update check, status of the sub-plugins, and enabling or disabling them.
 */
class CmdMaria(maria: Maria.Api) : MariaCommand(maria) {
    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        // firstOrNull sends an empty argument array to the help branch instead of failing on
        // args[0].
        when (args.firstOrNull()) {
            CMD_MARIA_VERSION -> version(player)
            CMD_MARIA_STATUS -> status(player)
            CMD_MARIA_ENABLE -> findPlugin(player, args)?.let { enable(player, it) }
            CMD_MARIA_DISABLE -> findPlugin(player, args)?.let { disable(player, it) }
            else -> player.sendMessage(Messages.MARIA_HELP())
        }
        // Every branch returns true, so all outcomes, errors included, reach the player only
        // through the messages sent here.
        return true
    }

    override fun getArguments(player: Player) =
        listOf(CMD_MARIA_VERSION, CMD_MARIA_STATUS, CMD_MARIA_ENABLE, CMD_MARIA_DISABLE)

    // The second word of enable and disable is a plugin name.
    override fun complete(player: Player, args: Array<String>) =
        if (args.size == 2 && args[0] in listOf(CMD_MARIA_ENABLE, CMD_MARIA_DISABLE)) maria.plugins.map(maria::getPluginName)
        else super.complete(player, args)

    private fun version(player: Player) {
        // check() runs before hasUpdate is read, so the reply is based on this lookup; a newer
        // version is announced by the checker's own message.
        val checker = maria.updateChecker
        checker.check()
        if (checker.hasUpdate) checker.sendMessage(player)
        else player.sendMessage(Messages.MARIA_UP_TO_DATE(checker.currentVersion))
    }

    private fun status(player: Player) {
        // One component is built and sent once: a heading with the current version, then a line
        // per plugin in the order maria.plugins gives them, with inactive ones showing
        // getDisabledReason.
        val message = Component.text().append(Messages.MARIA_STATUS(maria.updateChecker.currentVersion))
        for (plugin in maria.plugins) {
            val name = maria.getPluginName(plugin)
            message.append(
                if (maria.isPluginEnabled(plugin)) Messages.MARIA_STATUS_ACTIVE(name)
                else Messages.MARIA_STATUS_INACTIVE(name, maria.getDisabledReason(plugin))
            )
        }
        player.sendMessage(message)
    }

    /**
     * Names are matched as status shows them, e.g. "home" finds "Home".
     */
    private fun findPlugin(player: Player, args: Array<String>): MariaPlugin? {
        // Without a second word there is no name to look up; the player is told and null makes the
        // caller's let skip the action.
        if (args.size < 2) {
            player.sendMessage(Messages.MARIA_MISSING_PLUGIN())
            return null
        }
        // The typed name becomes first letter upper case and the rest lower case before lookup,
        // e.g. "BACK" becomes "Back".
        val plugin = maria.getPlugin(args[1].lowercase().replaceFirstChar { it.uppercaseChar() })
        if (plugin == null) player.sendMessage(Messages.MARIA_UNKNOWN_PLUGIN(args[1]))
        return plugin
    }

    private fun enable(player: Player, plugin: MariaPlugin) {
        val name = maria.getPluginName(plugin)
        // An already enabled plugin is only reported; enablePlugin is not called.
        if (maria.isPluginEnabled(plugin)) {
            player.sendMessage(Messages.MARIA_PLUGIN_ALREADY_ENABLED(name))
            return
        }
        // enablePlugin returns null on success, otherwise a reason that is shown in the failure
        // message.
        val reason = maria.enablePlugin(plugin)
        if (reason == null) player.sendMessage(Messages.MARIA_PLUGIN_ENABLED(name))
        else player.sendMessage(Messages.MARIA_PLUGIN_ENABLE_FAILED(name, reason))
    }

    private fun disable(player: Player, plugin: MariaPlugin) {
        val name = maria.getPluginName(plugin)
        if (!maria.isPluginEnabled(plugin)) {
            player.sendMessage(Messages.MARIA_PLUGIN_ALREADY_DISABLED(name))
            return
        }
        // disablePlugin gives no result here, so the disabled message always follows it.
        maria.disablePlugin(plugin)
        player.sendMessage(Messages.MARIA_PLUGIN_DISABLED(name))
    }
}
