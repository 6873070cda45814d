// Stand-in of Bukkit's GameMode API, not the real Paper API.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE }
