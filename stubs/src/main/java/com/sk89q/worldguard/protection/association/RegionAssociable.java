// Stand-in of WorldGuard's RegionAssociable, not the real WorldGuard API.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {}
