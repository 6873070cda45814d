// Stand-in server: the world, its blocks (air by default) and spawn.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

final class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    final Map<StandInBlock, Material> blocks = new HashMap<>();
    final Set<StandInBlock> persistent = new HashSet<>();
    private int spawnX, spawnY = 64, spawnZ;

    StandInWorld(StandInServer server, String name) { this.server = server; this.name = name; }

    public String getName() { return name; }
    public boolean setSpawnLocation(int x, int y, int z) { spawnX = x; spawnY = y; spawnZ = z; return true; }
    Location spawn() { return new Location(this, spawnX, spawnY, spawnZ); }
    public StandInBlock getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
    /**
     * Reports every chunk as loaded, where Bukkit's World answers whether the chunk is actually
     * loaded.
     */
    public boolean isChunkLoaded(int x, int z) { return true; }

    /**
     * Only prints, ignoring offsets, speed and data, where Bukkit shows the particles to players.
     */
    public <T> void spawnParticle(Particle p, Location l, int count, double dx, double dy, double dz, double extra, T data) {
        server.print("[" + name + "] particle " + p + " x" + count + " at " + StandInServer.xyz(l));
    }

    /**
     * Only prints; volume, pitch and category are ignored.
     */
    public void playSound(Location l, Sound sound, SoundCategory category, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " at " + StandInServer.xyz(l));
    }

    void set(StandInBlock b, Material m, boolean persist) {
        if (m == Material.AIR) blocks.remove(b); else blocks.put(b, m);
        if (persist) persistent.add(b); else persistent.remove(b);
    }

    // As the game does: 1 next to a log, else 1 + the nearest leaves' distance through leaves, capped at 7.
    int distance(StandInBlock start) {
        Set<Block> seen = new HashSet<>(Set.of(start));
        List<Block> level = List.of(start);
        for (int d = 1; d < 7; d++) {
            List<Block> next = new ArrayList<>();
            for (Block b : level)
                for (BlockFace f : BlockFace.values()) {
                    Block n = b.getRelative(f);
                    if (Tag.LOGS.isTagged(n.getType())) return d;
                    if (Tag.LEAVES.isTagged(n.getType()) && seen.add(n)) next.add(n);
                }
            level = next;
        }
        return 7;
    }
}
