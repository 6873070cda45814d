/*
 * Handles the warp command for players. With no arguments it shows help. "add <name>" stores the
 * player's current position as a warp, and "list" prints every warp name. Any other first word is
 * taken as a warp name to teleport to, optionally followed by an online player to send there
 * instead. Each branch checks its own permission through requirePermission. WarpManager holds the
 * warps, and this class only reads and adds through it. Tab completion offers the subcommands and
 * warp names the player may use, then online player names.
 */
package nl.ralnenex.mariacraft.plugins.warp

import net.kyori.adventure.text.Component

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.translations.Messages

import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerTeleportEvent

/**
 * These words are routed to subcommands in onCommand before teleport is tried, so a warp with
 * either name could never be reached; addWarp refuses them.
 */
private val PROHIBITED_WARPS = setOf(CMD_WARP_ADD, CMD_WARP_LIST)

class CmdWarp(maria: Maria.Api, private val manager: WarpManager) : MariaCommand(maria) {

    override fun onCommand(player: Player, label: String, args: Array<String>): Boolean {
        if (args.isEmpty()) {
            player.sendMessage(Messages.Warp.HELP())
            return true
        }

        // Lowercased so "ADD" or "List" still reach their subcommands.
        return when (args[0].lowercase()) {
            CMD_WARP_ADD -> addWarp(player, args)
            CMD_WARP_LIST -> listWarps(player, args)
            else -> teleport(player, args)
        }
    }

    override fun getArguments(player: Player) = buildList {
        if (player.hasPermission(PERMISSION_WARP_ADD)) {
            add(CMD_WARP_ADD)
        }

        if (player.hasPermission(PERMISSION_WARP_LIST)) {
            add(CMD_WARP_LIST)
        }

        if (player.hasPermission(PERMISSION_WARP_TELEPORT)) {
            addAll(manager.listWarps())
        }
    }

    override fun complete(player: Player, args: Array<String>) = when (args.size) {
        1 -> getArguments(player)
        2 -> when {
            // After "add" or "list" the second word is a new name or nothing, so player names
            // would be wrong suggestions.
            args[0].lowercase() in PROHIBITED_WARPS -> emptyList()
            !player.hasPermission(PERMISSION_WARP_TELEPORT_OTHER) -> emptyList()
            else -> Bukkit.getOnlinePlayers().map(Player::getName)
        }
        else -> emptyList()
    }

    private fun addWarp(player: Player, args: Array<String>): Boolean {
        if (!player.requirePermission(PERMISSION_WARP_ADD)) {
            return true
        }

        // Exactly "add <name>": "add" alone or "add a b" gets the missing-name message.
        if (args.size != 2) {
            player.sendMessage(Messages.Warp.MISSING_NAME())
            return true
        }

        // Lowercasing here makes the prohibited check case-insensitive, so "ADD" is refused like
        // "add".
        val name = args[1].lowercase()

        if (name in PROHIBITED_WARPS) {
            player.sendMessage(Messages.Warp.PROHIBITED(name))
            return true
        }

        manager.addWarp(player, name)
        player.sendMessage(Messages.Warp.ADDED(name))

        return true
    }

    private fun listWarps(player: Player, args: Array<String>): Boolean {
        if (!player.requirePermission(PERMISSION_WARP_LIST)) {
            return true
        }

        // "list" takes no further arguments.
        if (args.size != 1) {
            player.sendMessage(Messages.Warp.HELP())
            return true
        }

        val warps = manager.listWarps()

        // A header carrying the count, then one entry per warp, in the sorted order listWarps
        // returns.
        player.sendMessage(Component.text()
            .append(Messages.Warp.LIST(warps.size))
            .also { builder -> warps.forEach { builder.append(Messages.Warp.LIST_ENTRY(it)) } }
        )

        return true
    }

    private fun teleport(player: Player, args: Array<String>): Boolean {
        // Only "<warp>" or "<warp> <player>" is accepted.
        if (args.size > 2) {
            player.sendMessage(Messages.Warp.HELP())
            return true
        }

        // Passed as typed: getWarp lowercases it for lookup, but messages show the original
        // spelling.
        val name = args[0]
        // With a second argument only the teleport-other permission is checked; with none, the
        // plain teleport permission.
        val target = when (args.size) {
            2 -> {
                if (!player.requirePermission(PERMISSION_WARP_TELEPORT_OTHER)) {
                    return true
                }

                val other = Bukkit.getPlayerExact(args[1])
                if (other == null) {
                    player.sendMessage(Messages.Warp.NO_PLAYER(args[1]))
                    return true
                }

                other
            }
            else -> {
                if (!player.requirePermission(PERMISSION_WARP_TELEPORT)) {
                    return true
                }

                player
            }
        }

        val epicLocation = manager.getWarp(name)
        if (epicLocation == null) {
            player.sendMessage(Messages.Warp.NO_WARP(name))
            return true
        }

        // The stored world is looked up by name first, so an unloaded or missing world gets its
        // own message rather than a failed teleport.
        if (Bukkit.getWorld(epicLocation.world) == null) {
            player.sendMessage(Messages.Warp.WORLD_UNAVAILABLE(name, epicLocation.world))
            return true
        }

        // Bukkit's teleport returns false when the move does not happen, for example when a
        // listener cancels the PlayerTeleportEvent.
        if (!target.teleport(epicLocation.location, PlayerTeleportEvent.TeleportCause.COMMAND)) {
            player.sendMessage(Messages.Warp.TELEPORT_FAILED(name))
            return true
        }

        target.sendMessage(Messages.Warp.TELEPORT(name))
        // Keeps a player who warps themselves from getting two messages.
        if (target != player) {
            player.sendMessage(Messages.Warp.TELEPORT_OTHER(target.displayName(), name))
        }

        return true
    }

    // Sends the no-permission message on refusal, so callers only need to return.
    private fun Player.requirePermission(permission: String): Boolean {
        if (this.hasPermission(permission)) {
            return true
        }

        this.sendMessage(Messages.Warp.NO_PERMISSION(permission))
        return false
    }

}

/**
 * Shared by dispatch, completion and PROHIBITED_WARPS.
 */
const val CMD_WARP_ADD = "add"
const val CMD_WARP_LIST = "list"
const val PERMISSION_WARP_ADD = "maria.warp.add"
const val PERMISSION_WARP_LIST = "maria.warp.list"
const val PERMISSION_WARP_TELEPORT = "maria.warp.teleport"
const val PERMISSION_WARP_TELEPORT_OTHER = "maria.warp.teleport.other"
