/*
 * Runs spleef games inside WorldGuard regions whose ARENA flag is set to allow, keeping at most
 * one game per region id in games. Commands call join and leave, which find a player's game by
 * scanning games, and the event handlers keep players inside or outside arenas depending on the
 * game state. The flags must be registered in onLoad before any region is read. The thresholds
 * list is shared by onMove and sendThresholdMessage, so each boundary message is sent once until
 * the player is back where they belong.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldguard.WorldGuard
import com.sk89q.worldguard.bukkit.WorldGuardPlugin
import com.sk89q.worldguard.protection.flags.StateFlag
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.UnloadReason
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import nl.ralnenex.mariacraft.translations.Messages.Spleef.CANT_CHANGE_GAMEMODE
import nl.ralnenex.mariacraft.translations.Messages.Spleef.CANT_JOIN_JOINED
import nl.ralnenex.mariacraft.translations.Messages.Spleef.CANT_JOIN_RUNNING
import nl.ralnenex.mariacraft.translations.Messages.Spleef.CANT_LEAVE_NO_JOIN
import nl.ralnenex.mariacraft.translations.Messages.Spleef.NAME_SPADE
import nl.ralnenex.mariacraft.translations.Messages.Spleef.NO_ENTER
import nl.ralnenex.mariacraft.translations.Messages.Spleef.NO_LEAVE
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.block.Action
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.PlayerGameModeChangeEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.ItemStack

class SpleefPlugin(maria: Maria.Api) : MariaPlugin(maria) {

    override val commands = mapOf("spleef" to { CmdSpleef(maria, this) })

    /**
     * Players who have already been sent a boundary message; an entry is removed once they are
     * back inside the region or away from any arena.
     */
    private val thresholds = mutableListOf<Player>()

    /**
     * Built on first use and then reused: a diamond shovel with efficiency 5 that is unbreakable,
     * named with NAME_SPADE.
     */
    val shovel by lazy {
        val itemStack = ItemStack(Material.DIAMOND_SHOVEL)
        val enchantment = Enchantment.getByKey(NamespacedKey.minecraft("efficiency"))!!
        itemStack.addUnsafeEnchantment(enchantment, 5)
        val meta = itemStack.itemMeta!!
        meta.displayName(NAME_SPADE())
        meta.isUnbreakable = true
        itemStack.itemMeta = meta
        return@lazy itemStack
    }

    val games = mutableMapOf<String, SpleefGame>()

    /**
     * Rebuilt on each access from the region managers that are loaded, so arenas in unloaded
     * worlds are left out, and every getArena call scans all regions again.
     */
    val arenas: List<Arena> get() {
        val arenas = mutableListOf<Arena>()
        for (manager in WorldGuard.getInstance().platform.regionContainer.loaded) {
            manager.regions.values.forEach {
                // Only regions whose ARENA flag value prints as ALLOW count; regions with the flag
                // denied or unset are skipped.
                if (SpleefFlags.ARENA.getFlag(it)?.toString() == "ALLOW") {
                    arenas.add(Arena(this, manager.name, it))
                }
            }
        }
        return arenas
    }

    override fun canLoad(): UnloadReason? {
        if (!hasWorldGuard()) {
            return UnloadReason.MISSING_DEPENDENCY
        }
        return super.canLoad()
    }

    override fun onLoad() {
        val registry = WorldGuard.getInstance().flagRegistry
        SpleefFlags.entries.forEach { it.register(registry) }
    }

    override fun onDisable() {
        // A copy, because forceEndGame removes the game from games.
        games.values.toList().forEach { it.forceEndGame() }
        games.clear()
    }

    fun getArena(id: String) = arenas.firstOrNull { it.regionId == id }

    fun join(arena: Arena?, player: Player) {
        // A player who is already in any game is refused, even when it is the same arena.
        games.values.firstOrNull { it.hasPlayer(player) }?.let {
            player.sendMessage(CANT_JOIN_JOINED(it.arena.name))
            return
        }

        // The arena must not be null here, or this line throws.
        val game = arena!!.game
        if (game == null) {
            // With no game yet, the first joiner creates one, stored under the region id so that
            // endGame can remove it by that key.
            games[arena.regionId] = SpleefGame(maria, this, arena, player)
        } else if (game.state == SpleefState.LOBBY) {
            game.join(player)
        } else {
            player.sendMessage(CANT_JOIN_RUNNING(arena.name))
        }
    }

    fun leave(player: Player) {
        if (isInGame(player)) {
            getGame(player)!!.leave(player)
        } else {
            player.sendMessage(CANT_LEAVE_NO_JOIN())
        }
    }

    fun isHost(player: Player): Boolean {
        return isInGame(player) && getGame(player)!!.host === player
    }

    private fun isInGame(player: Player): Boolean {
        return getGame(player) != null
    }

    private fun isInRunningGame(player: Player): Boolean {
        return isInGame(player) && getGame(player)!!.state != SpleefState.LOBBY
    }

    fun getGame(player: Player) = games.values.firstOrNull { it.hasPlayer(player) }

    fun endGame(game: SpleefGame) = games.remove(game.arena.regionId)

    @EventHandler
    fun onMove(event: PlayerMoveEvent) {
        val player = event.player

        val container = WorldGuard.getInstance().platform.regionContainer
        val query = container.createQuery()
        val set = query.getApplicableRegions(WorldGuardPlugin.inst().wrapPlayer(player).location)

        // True when the player stands in a region where ARENA allows; lobby players and outsiders
        // take this branch, while players in a STARTING or RUNNING game do not.
        if (set.testState(WorldGuardPlugin.inst().wrapPlayer(player), SpleefFlags.ARENA.flag as StateFlag) && !isInRunningGame(player)) {
            // You're in an arena and not allowed to come in here!
            if (player.hasPermission("maria.spleef.passthrough")) {
                return
            }

            sendThresholdMessage(player, NO_ENTER())

            // Uses the first region at this spot that carries the ARENA flag; that region must
            // also appear in arenas, or the !! throws.
            val arena = set.regions.filter { it.flags.containsKey(SpleefFlags.ARENA.flag) }
                .map { getArena(it.id)!! }
                .firstOrNull() ?: return

            (arena.vectorToCenter(player).multiply(-1).apply { y = 2.0 }).normalize().let {
                player.velocity = it
            }

        } else if (isInRunningGame(player)) {
            val game = getGame(player)!!
            val arena = game.arena
            val region = arena.region

            if (game.state == SpleefState.RUNNING) {
                // Checks only x and z, so height never counts as leaving the region.
                val vector = BlockVector3.at(player.location.x, player.location.y, player.location.z).toBlockVector2()
                if (!region.contains(vector)) {
                    sendThresholdMessage(player, NO_LEAVE())

                    // While outside, each move pushes the player along vectorToCenter, and the
                    // message is sent only once.
                    player.velocity = arena.vectorToCenter(player).normalize()
                } else {
                    thresholds.remove(player)
                }

                // With a minimum y of 60 and levelDeath 3, any player at y 63 or below is killed.
                if (player.location.y <= region.minimumPoint.y + arena.levelDeath) {
                    game.kill(player)
                }
            } else if (game.state == SpleefState.STARTING) {
                // Cancelling every move keeps players in place while the game is STARTING.
                event.isCancelled = true
            }
        } else if (thresholds.contains(player)) {
            thresholds.remove(player)
        }
    }

    @EventHandler
    fun onClick(event: PlayerInteractEvent) {
        val player = event.player
        // Leaves the event alone unless the player is in a STARTING or RUNNING game and
        // left-clicked a block, so clickedBlock is non-null below.
        if (!isInRunningGame(player) or (event.action != Action.LEFT_CLICK_BLOCK)) return

        val block = event.clickedBlock!!
        val game = getGame(player)!!
        val location = block.location
        // Only snow blocks inside the arena region break, straight away; every other click is
        // cancelled.
        if (game.arena.region.contains(location.blockX, location.blockY, location.blockZ) and
            (block.blockData.material == Material.SNOW_BLOCK)) {
                block.type = Material.AIR
        } else {
            event.isCancelled = true
        }
    }

    @EventHandler
    fun onQuit(event: PlayerQuitEvent) {
        val player = event.player
        if (isInGame(player)) {
            val game = getGame(player)!!
            // Quitting during STARTING or RUNNING counts as a death, while quitting in the lobby
            // only leaves.
            if (game.state != SpleefState.LOBBY) {
                game.kill(player)
            } else {
                game.leave(player)
            }
        }
    }

    @EventHandler
    fun onGameModeChange(event: PlayerGameModeChangeEvent) {
        val player = event.player
        // The block applies only to RUNNING; a change during LOBBY or STARTING is let through.
        if (isInGame(player) && (getGame(player)!!.state == SpleefState.RUNNING)) {
            event.isCancelled = true
            player.sendMessage(CANT_CHANGE_GAMEMODE())
        }
    }

    @EventHandler
    fun onDie(event: PlayerDeathEvent) {
        val player = event.entity
        // A death in the lobby leaves the player waiting there.
        if (isInRunningGame(player)) {
            getGame(player)!!.kill(player)
            // kill gave back the saved inventory: the server keeps it and drops nothing.
            event.keepInventory = true
            event.drops.clear()
        }
    }

    private fun hasWorldGuard(): Boolean {
        return try {
            // Only tests that the WorldGuard class can be loaded, so canLoad can refuse before
            // onLoad touches WorldGuard.
            Class.forName("com.sk89q.worldguard.WorldGuard")
            return true
        } catch (ex: ClassNotFoundException) {
            false
        }
    }

    private fun sendThresholdMessage(player: Player, message: Component) {
        // A player who already has an entry gets nothing new until onMove removes it.
        if (thresholds.contains(player)) {
            return
        }
        thresholds.add(player)
        player.sendMessage(message)
    }

}
