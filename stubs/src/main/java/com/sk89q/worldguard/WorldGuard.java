// Stand-in of WorldGuard's entry point, not the real WorldGuard API.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import java.util.List;

public final class WorldGuard {
    private static WorldGuard instance = new WorldGuard();
    private final FlagRegistry flags = new SimpleFlagRegistry();
    private final RegionContainer regions = new RegionContainer(List.of(new RegionManager("world")));

    public static WorldGuard getInstance() { return instance; }
    // Stand-in server only: a fresh registry and one empty region manager "world".
    public static void reset() { instance = new WorldGuard(); }
    public FlagRegistry getFlagRegistry() { return flags; }
    public WorldGuardPlatform getPlatform() { return () -> regions; }
}
