/*
 * Hosts a fixed set of sub-plugins inside one Bukkit JavaPlugin and tracks, for each one, the
 * timers, commands, listeners, recipes and namespaced keys it registers, so each sub-plugin can be
 * torn down on its own. Bukkit drives the lifecycle: onLoad writes default config flags and loads
 * every sub-plugin whose flag is on, onEnable enables the loaded ones and points the commands of
 * failed or disabled ones at DisabledCommand, and onDisable undoes everything. Sub-plugins call
 * back through the inner Api, whose register and add methods fill the per-plugin maps that
 * disablePlugin later walks. Runtime toggling through Api also writes the on or off flag to
 * config, so the choice holds on the next start.
 */
package nl.ralnenex.mariacraft

import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.full.primaryConstructor
import net.kyori.adventure.text.Component
import nl.ralnenex.mariacraft.commands.DisabledCommand
import nl.ralnenex.mariacraft.commands.MariaCommand
import nl.ralnenex.mariacraft.plugins.MariaPlugin
import nl.ralnenex.mariacraft.plugins.back.BackPlugin
import nl.ralnenex.mariacraft.plugins.home.HomePlugin
import nl.ralnenex.mariacraft.plugins.inventory.InventoryPlugin
import nl.ralnenex.mariacraft.plugins.leaves.LeavesPlugin
import nl.ralnenex.mariacraft.plugins.recipes.RecipesPlugin
import nl.ralnenex.mariacraft.plugins.spawn.SpawnPlugin
import nl.ralnenex.mariacraft.plugins.spleef.SpleefPlugin
import nl.ralnenex.mariacraft.plugins.warp.WarpPlugin
import org.bukkit.Bukkit
import org.bukkit.Keyed
import org.bukkit.Server
import org.bukkit.NamespacedKey
import org.bukkit.command.PluginCommand
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.Recipe
import org.bukkit.plugin.PluginDescriptionFile
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.plugin.java.JavaPluginLoader
import org.bukkit.scheduler.BukkitRunnable
import org.bukkit.scheduler.BukkitTask

@Suppress("UNCHECKED_CAST")
class Maria : JavaPlugin, Listener {
    private val updateChecker = UpdateChecker(description.version, logger)
    /**
     * Property initializers run after the super call and before either constructor body, so api
     * already exists when the bodies pass it to each sub-plugin's constructor.
     */
    private val api = Api()

    /**
     * Keys come from the class name without its "Plugin" suffix, so BackPlugin is stored as
     * "Back"; pluginToNameMap is the exact inverse.
     */
    val nameToPluginMap: Map<String, MariaPlugin>
    val pluginToNameMap: Map<MariaPlugin, String>

    /**
     * Maps each command name to its current executor, whether a real one, CmdMaria or a
     * DisabledCommand placeholder; registerCommand reads it to refuse double registration.
     */
    private val globalCommands: MutableMap<String, MariaCommand>
    /**
     * These per-plugin registries are pre-filled in the constructor with one entry per sub-plugin,
     * so the later !! lookups only fail for a MariaPlugin the host did not create.
     */
    private val pluginTimers: MutableMap<MariaPlugin, MutableList<BukkitTask>>
    private val pluginCommands: MutableMap<MariaPlugin, MutableMap<String, MariaCommand>>
    private val pluginListeners: MutableMap<MariaPlugin, MutableList<Listener>>
    private val pluginRecipes: MutableMap<MariaPlugin, MutableList<Keyed>>
    private val pluginKeys: MutableMap<MariaPlugin, MutableMap<String, NamespacedKey>>

    /**
     * A sub-plugin moves between these two collections as it is loaded, fails or is toggled;
     * unloadedPlugins keeps the reason for display.
     */
    private val loadedPlugins: MutableList<MariaPlugin>
    private val unloadedPlugins: MutableMap<MariaPlugin, UnloadReason>

    /**
     * Both constructors run the same body, so a change to the sub-plugin list or the registries
     * must be made in both.
     */
    constructor() {
        val pluginClasses = listOf(
            BackPlugin::class,
            HomePlugin::class,
            InventoryPlugin::class,
            LeavesPlugin::class,
            RecipesPlugin::class,
            SpawnPlugin::class,
            SpleefPlugin::class,
            WarpPlugin::class,
        )

        // Each class needs a primary constructor that takes only the Api. Two classes with the
        // same stripped name would overwrite each other, and the later one wins.
        nameToPluginMap = pluginClasses.fold(mutableMapOf<String, MariaPlugin>()) { acc, k ->
            val name = k.simpleName!!.removeSuffix("Plugin").trim()
            acc[name] = k.primaryConstructor!!.call(api)
            return@fold acc
        }.toMap()
        pluginToNameMap = nameToPluginMap.entries.associate { (k, v) -> Pair(v, k) }

        globalCommands = mutableMapOf()
        pluginTimers = pluginToNameMap.keys.associateWith { mutableListOf<BukkitTask>() }.toMutableMap()
        pluginCommands = pluginToNameMap.keys.associateWith { mutableMapOf<String, MariaCommand>() }.toMutableMap()
        pluginListeners = pluginToNameMap.keys.associateWith { mutableListOf<Listener>() }.toMutableMap()
        pluginRecipes = pluginToNameMap.keys.associateWith { mutableListOf<Keyed>() }.toMutableMap()
        pluginKeys = pluginToNameMap.keys.associateWith { mutableMapOf<String, NamespacedKey>() }.toMutableMap()

        loadedPlugins = mutableListOf()
        unloadedPlugins = mutableMapOf()
    }

    constructor(loader: JavaPluginLoader, description: PluginDescriptionFile, dataFolder: File, file: File) : super(loader, description, dataFolder, file) {
        val pluginClasses = listOf(
            BackPlugin::class,
            HomePlugin::class,
            InventoryPlugin::class,
            LeavesPlugin::class,
            RecipesPlugin::class,
            SpawnPlugin::class,
            SpleefPlugin::class,
            WarpPlugin::class,
        )

        nameToPluginMap = pluginClasses.fold(mutableMapOf<String, MariaPlugin>()) { acc, k ->
            val name = k.simpleName!!.removeSuffix("Plugin").trim()
            acc[name] = k.primaryConstructor!!.call(api)
            return@fold acc
        }.toMap()
        pluginToNameMap = nameToPluginMap.entries.associate { (k, v) -> Pair(v, k) }

        globalCommands = mutableMapOf()
        pluginTimers = pluginToNameMap.keys.associateWith { mutableListOf<BukkitTask>() }.toMutableMap()
        pluginCommands = pluginToNameMap.keys.associateWith { mutableMapOf<String, MariaCommand>() }.toMutableMap()
        pluginListeners = pluginToNameMap.keys.associateWith { mutableListOf<Listener>() }.toMutableMap()
        pluginRecipes = pluginToNameMap.keys.associateWith { mutableListOf<Keyed>() }.toMutableMap()
        pluginKeys = pluginToNameMap.keys.associateWith { mutableMapOf<String, NamespacedKey>() }.toMutableMap()

        loadedPlugins = mutableListOf()
        unloadedPlugins = mutableMapOf()
    }

    /**
     * saveDefaultConfig runs first so that every "plugin.<name>" flag exists. The false default
     * below only applies if writing a flag failed. An exception from one sub-plugin is logged and
     * marked EXCEPTION, and the loop goes on to the others.
     */
    override fun onLoad() {
        saveDefaultConfig()

        for ((name, plugin) in nameToPluginMap) {
            try {
                // Immediately mark plugin as unloaded if disabled by config
                val unloadReason: UnloadReason? =
                    if (!config.getBoolean(configKey(plugin), false)) UnloadReason.DISABLED
                    else plugin.canLoad()

                if (unloadReason != null) {
                    unloadedPlugins.put(plugin, unloadReason)
                } else {
                    plugin.onLoad()
                    loadedPlugins.add(plugin)
                }
            } catch (ex: Throwable) {
                logger.log(Level.SEVERE, "Could not load plugin ${name}", ex)
                unloadedPlugins.put(plugin, UnloadReason.EXCEPTION)
            }
        }
    }

    override fun onEnable() {
        // The period is in ticks: 20 * 60 * 15 = 18000 ticks, or 15 minutes at 20 ticks per
        // second, and the zero delay runs the first check right away.
        updateChecker.runner.runTaskTimer(this, 0, 20 * 60 * 15)

        // Registers the host itself so that onJoin receives PlayerJoinEvent.
        server.pluginManager.registerEvents(this, this)
        setGlobalCommandExecutor("maria", CmdMaria(api))

        // Failures are collected first and moved afterwards, because removing from loadedPlugins
        // while looping over it would throw ConcurrentModificationException. Also, enablePlugin
        // relies on the plugin still being in loadedPlugins to skip a second onLoad.
        val errors = mutableMapOf<MariaPlugin, UnloadReason>()
        for (plugin in loadedPlugins)
            enablePlugin(plugin)?.let { errors[plugin] = it }
        for ((plugin, reason) in errors) {
            loadedPlugins.remove(plugin)
            unloadedPlugins.put(plugin, reason)
        }

        // Every command declared by a disabled or failed sub-plugin gets a DisabledCommand
        // executor, so using it still gets a reply.
        unloadedPlugins.map { (plugin, _) -> plugin.commands.keys }.flatten().forEach {
            setGlobalCommandExecutor(it, DisabledCommand(api))
        }
    }

    /**
     * Each loaded sub-plugin is disabled before the lists are cleared. Then every executor in
     * globalCommands is detached, including "maria" and the DisabledCommand placeholders; onEach
     * returns the same map, which is then emptied.
     */
    override fun onDisable() {
        updateChecker.close()
        for (plugin in loadedPlugins) disablePlugin(plugin)
        loadedPlugins.clear()
        unloadedPlugins.clear()

        globalCommands.onEach { (name, _) -> removeCommand(name) }.clear()
    }

    @EventHandler
    fun onJoin(event: PlayerJoinEvent) {
        // Only operators are told, and only once the checker has found an update.
        if (event.player.isOp && updateChecker.hasUpdate) updateChecker.sendMessage(event.player)
    }

    /**
     * A missing flag is written as true, for example "plugin.back" for Back, so new sub-plugins
     * start on. Sub-plugin defaults are written only after the host config is saved, because they
     * are written through api.config.
     */
    override fun saveDefaultConfig() {
        super.saveDefaultConfig()
        for (plugin in nameToPluginMap.keys) {
            val key = configKey(plugin)
            if (!config.contains(key)) config.set(key, true)
        }
        saveConfig()

        // Now configs can be accessed
        for (plugin in nameToPluginMap.values) plugin.saveDefaultConfig(api.config)
    }

    /**
     * Returns null on success, otherwise the reason, and leaves list bookkeeping to the caller. On
     * an exception it calls disablePlugin to roll back whatever the sub-plugin had registered so
     * far.
     */
    private fun enablePlugin(plugin: MariaPlugin): UnloadReason? {
        try {
            val unloadReason = plugin.canLoad()
            if (unloadReason != null) return unloadReason

            logger.info("Enabling ${api.getPluginName(plugin)}")

            // Skipped at start-up, where Maria.onLoad already loaded the plugin
            if (plugin !in loadedPlugins) {
                plugin.onLoad()
                plugin.saveDefaultConfig(api.config)
            }

            plugin.onEnable()
            // Each command builder is called again on every enable, so a re-enabled sub-plugin
            // gets fresh executor instances.
            for ((name, buildCmd) in plugin.commands) {
                api.registerCommand(plugin, name, buildCmd())
            }
            // With no listener given, the sub-plugin itself is cast to Listener; if that cast
            // fails, the catch below reports EXCEPTION.
            api.registerListener(plugin)
            return null
        } catch (ex: Throwable) {
            logger.log(Level.SEVERE, "Something went wrong enabling plugins: ${api.getPluginName(plugin)}", ex)
            disablePlugin(plugin)
            return UnloadReason.EXCEPTION
        }
    }

    /**
     * onDisable errors are logged and cleanup still runs, so timers, commands, listeners and
     * recipes are released whatever the sub-plugin does. Cached NamespacedKeys in pluginKeys are
     * kept across toggles.
     */
    private fun disablePlugin(plugin: MariaPlugin) {
        val timers = pluginTimers[plugin]!!
        val commands = pluginCommands[plugin]!!
        val listeners = pluginListeners[plugin]!!
        val recipes = pluginRecipes[plugin]!!
        try {
            logger.info("Disabling ${api.getPluginName(plugin)}")
            plugin.onDisable()
        } catch (ex: Throwable) {
            logger.log(Level.SEVERE, "Something went wrong disabling plugin: ${api.getPluginName(plugin)}", ex)
        }

        timers.forEach { it.cancel() }
        timers.clear()

        // Each command is detached and then given a DisabledCommand, which also replaces its entry
        // in globalCommands.
        for ((name, _) in commands) {
            removeCommand(name)
            setGlobalCommandExecutor(name, DisabledCommand(api))
        }
        commands.clear()

        listeners.forEach { HandlerList.unregisterAll(it) }
        listeners.clear()

        // Recipes are removed by their key, so the key recorded by addRecipe must match the one
        // Bukkit holds.
        recipes.forEach { Bukkit.removeRecipe(it.key) }
        recipes.clear()
    }

    /**
     * A name missing from the plugin description is logged by findCommand and then skipped.
     */
    private fun setGlobalCommandExecutor(name: String, executor: MariaCommand) {
        val command = findCommand(name) ?: return
        setCommandExecutor(command, executor)
    }

    /**
     * The executor serves as both command handler and tab completer. It is recorded under the
     * command's own name rather than under the string used to look it up.
     */
    private fun setCommandExecutor(command: PluginCommand, executor: MariaCommand) {
        command.setExecutor(executor)
        command.tabCompleter = executor
        globalCommands[command.name] = executor
    }

    /**
     * Uses getCommand rather than findCommand, so a missing name is skipped silently.
     * globalCommands is left unchanged.
     */
    private fun removeCommand(name: String) {
        // Maria has no captainship over removing commands
        val command = getCommand(name)
        command?.setExecutor(null)
        command?.tabCompleter = null
    }

    private fun findCommand(name: String): PluginCommand? {
        val command = getCommand(name)
        if (command == null) logger.severe("Maria has no command named $name")
        return command
    }

    /**
     * For example, the sub-plugin named "Back" maps to "plugin.back".
     */
    private fun configKey(plugin: MariaPlugin): String = configKey(api.getPluginName(plugin))
    private fun configKey(name: String): String = "plugin.${name.lowercase()}"

    inner class Api {
        val logger: Logger
            get() = this@Maria.logger

        val plugins: Collection<MariaPlugin>
            get() = this@Maria.nameToPluginMap.values

        val updateChecker: UpdateChecker
            get() = this@Maria.updateChecker

        val host: Maria
            get() = this@Maria

        val server: Server
            get() = this@Maria.server

        val config = MariaConfig()

        fun getPlugin(name: String): MariaPlugin? = this@Maria.nameToPluginMap[name]

        /**
         * Throws NullPointerException for a MariaPlugin that is not in pluginToNameMap.
         */
        fun getPluginName(plugin: MariaPlugin): String = this@Maria.pluginToNameMap[plugin]!!

        fun isPluginEnabled(plugin: MariaPlugin): Boolean = this@Maria.loadedPlugins.contains(plugin)
        fun getDisabledReason(plugin: MariaPlugin): UnloadReason? = this@Maria.unloadedPlugins[plugin]

        /**
         * The server's plugin with that name is cast to T, so asking for the wrong type throws
         * ClassCastException.
         */
        inline fun <reified T> getDependency(name: String): T = this@Maria.server.pluginManager.getPlugin(name) as T

        /**
         * On success the flag is saved as true and the plugin moves to loadedPlugins. Because it
         * was not in that list during the call, the host runs its onLoad and config defaults
         * first. On failure both collections stay as they were.
         */
        fun enablePlugin(plugin: MariaPlugin): UnloadReason? {
            if (this@Maria.loadedPlugins.contains(plugin)) return null // Cannot load loaded plugin
            val reason = this@Maria.enablePlugin(plugin)
            if (reason == null) {
                config.set(this@Maria.configKey(plugin), true)
                this@Maria.unloadedPlugins.remove(plugin)
                this@Maria.loadedPlugins.add(plugin)
            }
            return reason
        }

        /**
         * Records DISABLED and saves the flag as false, so onLoad skips this sub-plugin on the
         * next start.
         */
        fun disablePlugin(plugin: MariaPlugin) {
            if (!this@Maria.loadedPlugins.contains(plugin)) return // Cannot unload unloaded plugin
            this@Maria.disablePlugin(plugin)
            config.set(this@Maria.configKey(plugin), false)
            this@Maria.loadedPlugins.remove(plugin)
            this@Maria.unloadedPlugins.put(plugin, UnloadReason.DISABLED)
        }
        fun sendServerMessage(component: Component) = this@Maria.server.sendMessage(component)

        fun getFile(name: String): File = File(this@Maria.dataFolder, name)

        /**
         * Registering the same listener twice for one sub-plugin is a no-op, which prevents
         * duplicate event delivery.
         */
        fun registerListener(plugin: MariaPlugin, listener: Listener = plugin as Listener) {
            val listeners = this@Maria.pluginListeners[plugin]!!
            if (listeners.contains(listener)) return

            this@Maria.server.pluginManager.registerEvents(listener, this@Maria)
            listeners.add(listener)
        }

        /**
         * Always check your commands in your onEnable
         */
        fun registerCommand(plugin: MariaPlugin, name: String, executor: MariaCommand) {
            val command = this@Maria.findCommand(name) ?: return
            val commands = this@Maria.pluginCommands[plugin]!!

            // We care about older commands when they're not disabled
            // Future executions are no issue
            val executorAlreadyExists = this@Maria.globalCommands.containsKey(command.name) || commands.containsKey(command.name)
            if (command.executor !is DisabledCommand && executorAlreadyExists) {
                logger.severe("Command ${command.name} already registered!")
                return
            }

            this@Maria.setCommandExecutor(command, executor)
            commands[command.name] = executor
        }

        fun callEvent(event: Event) = this@Maria.server.pluginManager.callEvent(event)

        /**
         * Each key is created once per sub-plugin and cached. Its value is the sub-plugin's name
         * and the given key joined by a dot, namespaced under the host.
         */
        fun getNamespaceKey(plugin: MariaPlugin, key: String): NamespacedKey {
            val keys = this@Maria.pluginKeys[plugin]!!
            if (!keys.containsKey(key)) {
                val pluginName = this@Maria.pluginToNameMap[plugin]!!
                keys[key] = NamespacedKey(this@Maria, "$pluginName.$key")
            }
            return keys[key]!!
        }

        /**
         * A recipe equal to one already recorded for this sub-plugin is skipped, so
         * Bukkit.addRecipe runs once per recipe.
         */
        fun <T> addRecipe(plugin: MariaPlugin, recipe: T) where T : Recipe, T : Keyed {
            val recipes = this@Maria.pluginRecipes[plugin]!!
            if (recipes.contains(recipe)) return

            Bukkit.addRecipe(recipe)
            recipes.add(recipe)
        }

        /**
         * The task is recorded under the sub-plugin so that disablePlugin cancels it.
         */
        fun runTaskTimer(plugin: MariaPlugin, runnable: BukkitRunnable, delay: Long, period: Long) {
            val timer = runnable.runTaskTimer(this@Maria, delay, period)
            this@Maria.pluginTimers[plugin]!!.add(timer)
        }

        /**
         * Unlike runTaskTimer, this task is not recorded, so disabling a sub-plugin does not
         * cancel it.
         */
        fun scheduleTask(task: () -> Unit, delay: Long) {
            this@Maria.server.scheduler.runTaskLater(this@Maria, Runnable { task() }, delay)
        }

        /**
         * Every set writes the value and saves the file at once. Each getter returns the default
         * when the key is missing or holds another type; for example, getInt on the string "5"
         * returns the default.
         */
        inner class MariaConfig {
            operator fun set(key: String, value: Any) {
                this@Maria.config.set(key, value)
                this@Maria.saveConfig()
            }
            fun contains(key: String): Boolean = this@Maria.config.contains(key, true)
            fun getString(key: String, default: String? = null): String? = this@Maria.config[key] as? String ?: default
            fun getBoolean(key: String, default: Boolean = false): Boolean = this@Maria.config[key] as? Boolean ?: default
            fun getInt(key: String, default: Int = 0): Int = this@Maria.config[key] as? Int ?: default
        }
    }
}
