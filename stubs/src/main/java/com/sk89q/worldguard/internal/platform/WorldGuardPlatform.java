// Stand-in of WorldGuard's platform, not the real WorldGuard API.
package com.sk89q.worldguard.internal.platform;

public interface WorldGuardPlatform {
    com.sk89q.worldguard.protection.regions.RegionContainer getRegionContainer();
}
