// Stand-in of Bukkit's World API, not the real Paper API.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();
    boolean setSpawnLocation(int x, int y, int z);
    Block getBlockAt(int x, int y, int z);
    boolean isChunkLoaded(int x, int z);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
}
