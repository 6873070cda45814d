/*
 * Breaks leaves that are cut off from logs, one at a time and in random order. When a log or leaf
 * is broken or decays, its non-persistent leaf neighbours are queued in blocks. Adding to an empty
 * queue schedules decayNext. Each run breaks at most one leaf and reschedules while others remain.
 * Each break fires a LeavesDecayEvent, and this plugin's own handler queues that leaf's
 * neighbours, so decay spreads outward through a detached canopy.
 */
package nl.ralnenex.mariacraft.plugins.leaves

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import org.bukkit.Particle
import org.bukkit.SoundCategory
import org.bukkit.Tag
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import org.bukkit.block.data.type.Leaves
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.LeavesDecayEvent

class LeavesPlugin(maria: Maria.Api) : MariaPlugin(maria) {
    private val neighbours = mutableListOf(
        BlockFace.UP,
        BlockFace.NORTH,
        BlockFace.EAST,
        BlockFace.SOUTH,
        BlockFace.WEST,
        BlockFace.DOWN
    )
    /**
     * Queue of leaves waiting to be checked. A block is added at most once, because onBlockRemove
     * skips blocks already present.
     */
    private val blocks = mutableListOf<Block>()

    // Falls back to the older particle name when "BLOCK" is not available
    private val blockParticle = try {
        Particle.valueOf("BLOCK")
    } catch (_: Throwable) {
        Particle.valueOf("BLOCK_DUST")
    }

    override fun onDisable() {
        blocks.clear()
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onBlockBreak(event: BlockBreakEvent) {
        onBlockRemove(event.block)
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun onLeavesDecay(event: LeavesDecayEvent) {
        onBlockRemove(event.block)
    }

    private fun onBlockRemove(block: Block) {
        // Only the removal of a log or leaf can cut nearby leaves off, so other blocks are
        // ignored.
        if (!Tag.LOGS.isTagged(block.type) && !Tag.LEAVES.isTagged(block.type))
            return

        neighbours.map { block.getRelative(it) }
            .filter {
                Tag.LEAVES.isTagged(it.type)
                        && !(it.blockData as Leaves).isPersistent
                        && !blocks.contains(it)
            }
            .forEach(::addBlock)
    }

    private fun addBlock(block: Block) {
        // This is read before adding, so only the block that makes an empty queue non-empty
        // schedules a run, and no second chain of runs starts.
        val run = blocks.isEmpty()
        blocks.add(block)

        if (run)
            scheduleDecay()
    }

    private fun scheduleDecay() {
        maria.scheduleTask(::decayNext, 2)
    }

    private fun decayNext() {
        // Entries that fail shouldDecay have already been removed from the queue, so the loop
        // moves on to another random entry. It ends after one break or when the queue runs dry.
        while (blocks.isNotEmpty()) {
            blocks.shuffle()
            // When this is the last queued block, the queue is empty while its decay event runs, so
            // the addBlock calls it makes start the next run themselves.
            val others = blocks.size > 1
            if (decayBlock(blocks[0])) {
                if (others) scheduleDecay()
                break
            }
        }
    }

    private fun decayBlock(block: Block): Boolean {
        if (!shouldDecay(block))
            return false

        val world = block.world
        val location = block.location.add(0.5, 0.5, 0.5)

        world.spawnParticle(
            blockParticle,
            location,
            8,
            0.2, 0.2, 0.2,
            0.0, block.type.createBlockData()
        )
        world.playSound(location, block.blockSoundGroup.breakSound, SoundCategory.BLOCKS, 0.5F, 1.2F)
        block.breakNaturally()

        return true
    }

    private fun shouldDecay(block: Block): Boolean {
        if (!blocks.remove(block))
            return false

        // Shifting by 4 gives chunk coordinates, e.g. x = 37 is chunk 2 and x = -1 is chunk -1.
        // Leaves in unloaded chunks are dropped from the queue without breaking.
        if (!block.world.isChunkLoaded(block.x shr 4, block.z shr 4))
            return false

        if (!Tag.LEAVES.isTagged(block.type))
            return false

        val leaves = block.blockData as Leaves
        // Distance 7 is the game's maximum and means no log is in reach, so anything closer is
        // still supported.
        if (leaves.isPersistent || leaves.distance < 7)
            return false

        // Other listeners may cancel the event. If it is not cancelled, this plugin's
        // onLeavesDecay also receives it and queues the leaf's neighbours.
        val event = LeavesDecayEvent(block)
        maria.callEvent(event)

        return !event.isCancelled
    }
}
