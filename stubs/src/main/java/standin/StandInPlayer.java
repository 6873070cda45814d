// Stand-in server: a player, one instance per UUID.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    final Set<String> permissions = new HashSet<>();
    final PlayerInventory inventory = new PlayerInventory();
    Location location;
    boolean op, flying;
    GameMode mode = GameMode.SURVIVAL;
    Vector velocity = new Vector(0, 0, 0);
    int teleports, level;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean isOp() { return op; }
    /**
     * An operator passes every check here, even for permissions declared with a default of false,
     * which Bukkit denies to operators unless they are granted.
     */
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return mode; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public Component displayName() { return Component.text(name); }
    public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }

    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        server.plugins.callEvent(e);
        if (e.isCancelled()) return false;
        location = e.getTo().clone();
        if (location.getWorld() == null) location.setWorld(getWorld());
        teleports++;
        return true;
    }

    public void setGameMode(GameMode m) {
        if (m == mode) return;
        PlayerGameModeChangeEvent e = new PlayerGameModeChangeEvent(this, m);
        server.plugins.callEvent(e);
        if (!e.isCancelled()) mode = m;
    }

    @Override
    public void sendMessage(Component message) { server.print("[" + name + "] " + StandInServer.render(message)); }

    @Override
    public void showTitle(Title title) {
        String sub = StandInServer.render(title.subtitle());
        server.print("[" + name + " title] " + StandInServer.render(title.title()) + (sub.isEmpty() ? "" : " / " + sub));
    }
}
