package nl.ralnenex.mariacraft.plugins

import java.util.logging.Level
import nl.ralnenex.mariacraft.Maria
import nl.ralnenex.mariacraft.UnloadReason
import nl.ralnenex.mariacraft.commands.MariaCommand
import org.bukkit.event.Listener

/**
 * A MariaPlugin is an implementation of a plugin to utilize the inbuilt mariacraft structure.
 *
 * A MariaPlugin has a [maria] variable, which can be used within the plugin.
 */
abstract class MariaPlugin(val maria: Maria.Api) : Listener {
    /**
     * A function that is called when the plugin is loaded.
     */
    open fun onLoad() {}

    /**
     * A function that is called when the plugin is enabled.
     */
    open fun onEnable() {}

    /**
     * A function that is called when the plugin is disabled.
     */
    open fun onDisable() {}

    /**
     * Returns the reason this plugin can't be loaded, or null if it can be loaded.
     */
    open fun canLoad(): UnloadReason? = null

    /**
     * The default configuration of any configuration values used by this plugin.
     */
    @Suppress("KDocUnresolvedReference")
    open fun saveDefaultConfig(config: nl.ralnenex.mariacraft.Maria.Api.MariaConfig) {}

    /**
     * This map represents all commands belonging to this plugin.
     * It maps each command name to a function creating the command instance.
     */
    open val commands: Map<String, () -> MariaCommand> = emptyMap()

    /**
     * Attempts creating a Integration and enables it.
     * If the creation fails, it logs the error and returns null.
     *
     * @param dependency the plugin name
     * @param create an unlisted lambda describing the creation and linking of the plugin to the integration
     * @return a loaded MariaIntegration of [Integration], or null if [dependency] was not loaded
     */
    protected inline fun <reified Dependency, reified Integration : MariaIntegration> enableIntegration(
        dependency: String,
        create: (Dependency) -> Integration,
    ): Integration? {
        // Any Exception from the lookup, from create or from onEnable is caught here rather than
        // propagated.
        return try {
            // A null from getDependency skips both create and onEnable, and null is returned
            // without logging.
            maria.getDependency<Dependency>(dependency)?.let { plugin ->
                create(plugin)
            }?.also { it.onEnable() }
        } catch (exception: Exception) {
            // Logged at SEVERE with the stack trace. The exception is not rethrown.
            maria.logger.log(Level.SEVERE, "Could not load $dependency integration", exception)
            // Callers get null both when the dependency is absent and when enabling failed. If
            // onEnable threw partway, the created object is dropped without onDisable.
            null
        }
    }

}
