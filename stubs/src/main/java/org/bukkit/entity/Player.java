// Stand-in of Bukkit's Player API, not the real Paper API.
package org.bukkit.entity;

import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public interface Player extends OfflinePlayer, CommandSender {
    String getName();
    UUID getUniqueId();
    boolean isOp();
    boolean hasPermission(String permission);
    World getWorld();
    Location getLocation();
    boolean teleport(Location location);
    boolean teleport(Location location, TeleportCause cause);
    PlayerInventory getInventory();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    boolean isFlying();
    void setFlying(boolean flying);
    Vector getVelocity();
    void setVelocity(Vector velocity);
    Component displayName();
}
