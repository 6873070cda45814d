/*
 * Wires a warp feature into the host: warps load into one shared WarpManager at load time, and the
 * "warp" command works on that manager. On enable, optional BlueMap and dynmap integrations attach
 * when those plugins are present. On disable, warps are saved and the integrations are shut down.
 */
package nl.ralnenex.mariacraft.plugins.warp

import java.util.logging.Level

import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin

import org.dynmap.DynmapAPI

class WarpPlugin(maria: Maria.Api) : MariaPlugin(maria) {

    val manager = WarpManager(maria)

    /**
     * Each call of the factory builds a new CmdWarp, but every instance shares the same manager.
     */
    override val commands: Map<String, () -> CmdWarp> = mapOf(
        "warp" to { CmdWarp(maria, manager) }
    )

    private var blueMap: WarpBlueMap? = null
    private var dynmap: WarpDynmap? = null

    override fun onLoad() {
        manager.loadWarps()
    }

    override fun onEnable() {
        val bmDepend = "BlueMap"
        // A failure here is logged and leaves blueMap null, so dynmap setup and the rest of
        // enabling still run.
        blueMap = try {
            if (maria.server.pluginManager.getPlugin(bmDepend) != null
            ) WarpBlueMap(maria, manager).also { it.onEnable() } else null
        } catch (e: Exception) {
            maria.logger.log(Level.SEVERE, "Could not load $bmDepend integration", e)
            null
        }

        val dnDepend = "dynmap"
        dynmap = try {
            (maria.server.pluginManager.getPlugin(dnDepend) as? DynmapAPI)?.let {
               WarpDynmap(manager, it).also { it.onEnable() }
            }
        } catch (e: Exception) {
            maria.logger.log(Level.SEVERE, "Could not load $dnDepend integration", e)
            null
        }
    }

    override fun onDisable() {
        manager.saveWarps()
        blueMap?.onDisable()
        blueMap = null
        dynmap?.onDisable()
        dynmap = null
    }
}
