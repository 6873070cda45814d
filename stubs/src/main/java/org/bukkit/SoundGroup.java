// Stand-in of Bukkit's SoundGroup API, not the real Paper API.
package org.bukkit;

public interface SoundGroup {
    Sound getBreakSound();
}
