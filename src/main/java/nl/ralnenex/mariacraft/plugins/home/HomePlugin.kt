/*
 * Wires the home feature into the host: it registers the home command, owns the HomeManager, reads
 * the home limit from config and attaches optional map integrations. Homes load in onLoad, before
 * enable. onEnable attaches BlueMap and dynmap only when those plugins are present, and logs and
 * carries on without an integration whose setup throws. onDisable saves homes and then detaches
 * the integrations.
 */
package nl.ralnenex.mariacraft.plugins.home

import java.util.logging.Level
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import org.dynmap.DynmapAPI

internal const val MAX_HOMES_SETTING = "max-homes"
internal const val DEFAULT_MAX_HOMES = 3

class HomePlugin(maria: Maria.Api) : MariaPlugin(maria) {
    /**
     * The factory reads manager only when it is invoked, after construction has initialised it.
     */
    override val commands: Map<String, () -> CmdHome> = mapOf(
        "home" to { CmdHome(maria, manager) },
    )

    val manager = HomeManager(maria, this)
    private var blueMap: HomeBlueMap? = null
    private var dynmap: HomeDynmap? = null

    /**
     * Read from config on every access, not cached.
     */
    val maxHomes get() = maria.config.getInt(MAX_HOMES_SETTING, DEFAULT_MAX_HOMES)

    override fun onLoad() {
        manager.loadHomes()
    }

    override fun onEnable() {
        blueMap = try {
            maria.host.server.pluginManager.getPlugin("BlueMap")?.run {
                HomeBlueMap(maria, this@HomePlugin).apply { onEnable() }
            }
        } catch (e: Exception) {
            maria.logger.log(Level.SEVERE, "Could not load BlueMap integration", e)
            null
        }

        dynmap = try {
            // The safe cast yields null when the plugin is not a DynmapAPI, which skips the
            // integration.
            maria.host.server.pluginManager.getPlugin("dynmap")?.let { it as? DynmapAPI }?.run {
                HomeDynmap(this@HomePlugin, this).apply { onEnable() }
            }
        } catch (e: Exception) {
            maria.logger.log(Level.SEVERE, "Could not load dynmap integration", e)
            null
        }
    }

    override fun onDisable() {
        manager.saveHomes()
        
        blueMap?.onDisable()
        blueMap = null
        dynmap?.onDisable()
        dynmap = null
    }

    override fun saveDefaultConfig(config: Maria.Api.MariaConfig) {
        // Writes the default only when the key is absent, so a configured value is kept.
        if (!config.contains(MAX_HOMES_SETTING)) {
            config.set(MAX_HOMES_SETTING, DEFAULT_MAX_HOMES)
        }
    }
}
