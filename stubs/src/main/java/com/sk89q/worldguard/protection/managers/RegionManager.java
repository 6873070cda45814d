// Stand-in of WorldGuard's per-world RegionManager, not the real WorldGuard API.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.*;

public class RegionManager {
    private final String name;
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionManager(String name) { this.name = name; }

    public String getName() { return name; }
    public Map<String, ProtectedRegion> getRegions() { return Collections.unmodifiableMap(regions); }
    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
    /**
     * Exact, case-sensitive lookup here; WorldGuard's getRegion ignores case.
     */
    public ProtectedRegion getRegion(String id) { return regions.get(id); }
}
