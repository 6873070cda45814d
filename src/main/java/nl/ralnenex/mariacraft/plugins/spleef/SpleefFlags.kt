/*
 * Declares the WorldGuard custom flags that mark and configure spleef arenas. Each constant holds
 * its flag, and register adds it to a registry. When registration throws, register adopts the
 * already-registered flag of the same name. getFlag reads a region's value through a name lookup
 * in the live registry.
 */
package nl.ralnenex.mariacraft.plugins.spleef

import com.sk89q.worldguard.WorldGuard
import com.sk89q.worldguard.protection.flags.BooleanFlag
import com.sk89q.worldguard.protection.flags.Flag
import com.sk89q.worldguard.protection.flags.IntegerFlag
import com.sk89q.worldguard.protection.flags.StateFlag
import com.sk89q.worldguard.protection.flags.StringFlag
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry
import com.sk89q.worldguard.protection.regions.ProtectedRegion

enum class SpleefFlags constructor(flag: Flag<*>) {
    ARENA(StateFlag("spleef-arena", false)),
    TITLE(StringFlag("spleef-title")),
    FLOOR_LEVEL(IntegerFlag("spleef-level-floor")),
    LAVA_LEVEL(IntegerFlag("spleef-level-death")),
    RANDOM_START(BooleanFlag("spleef-random"));

    /**
     * lateinit with a private setter, so only register can swap in the registry's existing
     * instance.
     */
    lateinit var flag: Flag<*>
        private set

    init {
        this.flag = flag
    }

    fun register(registry: FlagRegistry) {
        // On any exception, the registry's flag with that name is adopted; the !! throws if none
        // exists.
        try { registry.register(flag) }
        catch (e: java.lang.Exception) { flag = registry.get(flag.name)!! }
    }

    /**
     * Resolves the flag by name in WorldGuard's current registry rather than using the stored
     * instance.
     */
    fun getFlag(region: ProtectedRegion): Any? =
        region.getFlag(WorldGuard.getInstance().flagRegistry.get(flag.name))
}
