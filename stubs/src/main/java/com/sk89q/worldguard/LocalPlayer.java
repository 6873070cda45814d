// Stand-in of WorldGuard's LocalPlayer, not the real WorldGuard API.
package com.sk89q.worldguard;

public interface LocalPlayer extends com.sk89q.worldguard.protection.association.RegionAssociable {
    com.sk89q.worldedit.util.Location getLocation();
}
