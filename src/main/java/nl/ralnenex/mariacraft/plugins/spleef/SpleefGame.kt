/*
 * Runs one spleef match in an arena through the LOBBY, STARTING and RUNNING states. Players join
 * and leave freely in the lobby. start saves each player's inventory, game mode, flight and
 * location into data, gives them the shovel, teleports them and repairs the floor, then hands
 * startGame a callback that switches to RUNNING. kill and forceEndGame remove players and restore
 * their saved state, and once nobody is left the plugin ends the game and the floor is repaired
 * again.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.sendMessage
import nl.ralnenex.mariacraft.plugins.spleef.actions.fixFloor
import nl.ralnenex.mariacraft.plugins.spleef.actions.startGame
import nl.ralnenex.mariacraft.translations.Messages
import org.bukkit.entity.Player

class SpleefGame(private val maria: Maria.Api, private val spleef: SpleefPlugin, val arena: Arena, player: Player) {
    private val players = arrayListOf<Player>()
    /**
     * Pre-game state per player, filled by savePlayerData and consumed by restorePlayerData.
     */
    private val data = mutableMapOf<Player, SpleefData>()
    var state: SpleefState = SpleefState.LOBBY
        private set
    var host: Player = player
        private set

    init {
        // The creator is the first to join, so players.size is 1 and join announces the new game
        // server-wide.
        join(host)
    }

    fun join(player: Player) {
        players.add(player)
        // Only players already present get JOINED; the newcomer gets STARTED or JOIN below
        // instead.
        players.filter { it != player }.sendMessage(Messages.Spleef.JOINED(player.displayName(), players.size))

        if (players.size == 1) {
            player.sendMessage(Messages.Spleef.STARTED(arena.name))
            maria.sendServerMessage(Messages.Spleef.CREATED(player.displayName(), arena.name, arena.regionId))
        } else {
            player.sendMessage(Messages.Spleef.JOIN(arena.name, players.size))
            host.sendMessage(Messages.Spleef.STARTABLE(players.size))
        }
    }

    fun leave(player: Player) {
        // Once STARTING or RUNNING, players exit only through kill or forceEndGame, which restore
        // their saved state.
        if (state != SpleefState.LOBBY) {
            player.sendMessage(Messages.Spleef.CANT_LEAVE_RUNNING())
            return
        }

        this.players.remove(player)
        player.sendMessage(Messages.Spleef.LEAVE(arena.name))

        if (players.isEmpty()) {
            spleef.endGame(this)
            maria.sendServerMessage(Messages.Spleef.ENDED_EMPTY(arena.name))
            return
        }

        players.sendMessage(Messages.Spleef.LEFT(player.displayName(), players.size))

        if (player == host) {
            // The earliest remaining joiner becomes host, so with [A, B, C] and A leaving, B takes
            // over.
            host = players[0]
            players.sendMessage(Messages.Spleef.NEW_HOST(host.displayName(), arena.name))
        }
    }

    fun start() {
        // A lone host cannot start; a match needs at least two players.
        if (players.size == 1) {
            host.sendMessage(Messages.Spleef.CANT_START())
            return
        }

        host.sendMessage(Messages.Spleef.START())

        for (p in this.players) this.savePlayerData(p)
        this.state = SpleefState.STARTING
        this.arena.teleport(this.players)
        this.arena.fixFloor()
        startGame(this.spleef, this.players, 3) { this.state = SpleefState.RUNNING }
    }

    fun kill(player: Player) {
        removePlayer(player)
        player.sendMessage(Messages.Spleef.DEAD())

        // With three players, the first death leaves two, who get DIED; the next leaves one, who
        // wins, is restored and empties the list.
        if (this.players.size == 1) {
            val winner = this.players[0]
            this.removePlayer(winner)
            winner.sendMessage(Messages.Spleef.WIN())
            this.maria.sendServerMessage(Messages.Spleef.WON(winner.displayName(), this.arena.name))
        } else {
            this.players.sendMessage(Messages.Spleef.DIED(player.displayName(), this.players.size))
        }

        if (this.players.isEmpty()) {
            this.spleef.endGame(this)
            this.arena.fixFloor()
        }
    }

    fun forceEndGame() {
        // iterate over a copy, removePlayer modifies the player list
        for (p in players.toList()) {
            p.sendMessage(Messages.Spleef.ERROR_ENDED())
            removePlayer(p)
        }
        this.spleef.endGame(this)
        this.arena.fixFloor()
    }

    fun hasPlayer(player: Player) = players.contains(player)

    private fun savePlayerData(player: Player) {
        this.data[player] = SpleefData(player.inventory.contents, player.gameMode, player.isFlying, player.location)
        player.inventory.clear()
        player.inventory.setItemInMainHand(this.spleef.shovel)
    }

    private fun restorePlayerData(player: Player) {
        val data = data[player]
        if (data == null) {
            player.sendMessage(Messages.Spleef.ERROR_MISSING_INVENTORY())
            return
        }
        // Removing the entry makes a second restore report a missing inventory rather than apply
        // stale state.
        this.data.remove(player)
        player.gameMode = data.gameMode
        player.inventory.contents = data.contents
        player.isFlying = data.flying
        player.teleport(data.location)
    }

    private fun removePlayer(player: Player) {
        this.players.remove(player)
        this.restorePlayerData(player)
    }
}
