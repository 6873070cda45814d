// Stand-in of WorldGuard's Bukkit plug-in (player wrapping only), not the real WorldGuard API.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import org.bukkit.entity.Player;

public final class WorldGuardPlugin {
    private static final WorldGuardPlugin INSTANCE = new WorldGuardPlugin();

    public static WorldGuardPlugin inst() { return INSTANCE; }

    public LocalPlayer wrapPlayer(Player player) {
        return () -> {
            org.bukkit.Location l = player.getLocation();
            return new Location(l.getWorld() == null ? null : l.getWorld().getName(), l.getX(), l.getY(), l.getZ());
        };
    }
}
