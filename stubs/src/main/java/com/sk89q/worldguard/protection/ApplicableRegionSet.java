// Stand-in of WorldGuard's ApplicableRegionSet, not the real WorldGuard API.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Set;

public class ApplicableRegionSet {
    private final Set<ProtectedRegion> regions;

    public ApplicableRegionSet(Set<ProtectedRegion> regions) { this.regions = regions; }

    public Set<ProtectedRegion> getRegions() { return regions; }

    // True when some region sets every flag ALLOW and no region sets any of them DENY.
    public boolean testState(RegionAssociable subject, StateFlag... flags) {
        boolean found = false;
        for (ProtectedRegion r : regions) {
            boolean all = true;
            for (StateFlag f : flags) {
                StateFlag.State s = r.getFlag(f);
                if (s == StateFlag.State.DENY) return false;
                all &= s == StateFlag.State.ALLOW;
            }
            found |= all;
        }
        return found;
    }
}
