// Stand-in of WorldGuard's RegionContainer, not the real WorldGuard API.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.List;

public class RegionContainer {
    private final List<RegionManager> loaded;

    public RegionContainer(List<RegionManager> loaded) { this.loaded = loaded; }

    /**
     * Fixed list here; WorldGuard tracks the loaded worlds.
     */
    public List<RegionManager> getLoaded() { return loaded; }
    public RegionQuery createQuery() { return new RegionQuery(this); }
}
