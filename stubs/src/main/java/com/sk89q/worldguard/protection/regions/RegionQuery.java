// Stand-in of WorldGuard's RegionQuery, not the real WorldGuard API.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.*;

public class RegionQuery {
    private final RegionContainer container;

    public RegionQuery(RegionContainer container) { this.container = container; }

    /**
     * A world with no manager gives an empty set here; WorldGuard returns a failed-load set.
     */
    public ApplicableRegionSet getApplicableRegions(Location at) {
        BlockVector3 p = BlockVector3.at(at.getX(), at.getY(), at.getZ());
        Set<ProtectedRegion> set = new LinkedHashSet<>();
        for (RegionManager m : container.getLoaded())
            if (m.getName().equals(at.getWorldName()))
                for (ProtectedRegion r : m.getRegions().values())
                    if (r.contains(p.getX(), p.getY(), p.getZ())) set.add(r);
        return new ApplicableRegionSet(set);
    }
}
