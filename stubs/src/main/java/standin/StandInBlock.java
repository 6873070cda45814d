// Stand-in server: a block view of the stand-in world, equal by world and coordinates.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundGroup;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;

record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
    record LeavesData(Material getMaterial, boolean isPersistent, int getDistance) implements Leaves {}

    public Material getType() { return world.blocks.getOrDefault(this, Material.AIR); }
    public void setType(Material type) { world.set(this, type, false); }
    public Block getRelative(BlockFace f) { return new StandInBlock(world, x + f.getModX(), y + f.getModY(), z + f.getModZ()); }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    /**
     * Always returns true and drops nothing, unlike Bukkit, where breaking a block naturally drops
     * its items.
     */
    public boolean breakNaturally() { setType(Material.AIR); return true; }
    public int getX() { return x; }
    public int getZ() { return z; }

    public BlockData getBlockData() {
        Material m = getType();
        return Tag.LEAVES.isTagged(m) ? new LeavesData(m, world.persistent.contains(this), world.distance(this)) : m.createBlockData();
    }

    // Only decaying leaves make a sound.
    public SoundGroup getBlockSoundGroup() { return () -> Sound.BLOCK_GRASS_BREAK; }
}
