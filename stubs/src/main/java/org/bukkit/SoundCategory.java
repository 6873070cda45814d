// Stand-in of Bukkit's SoundCategory API, not the real Paper API.
package org.bukkit;

public enum SoundCategory { BLOCKS }
