// Stand-in of WorldGuard's FlagRegistry, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

public interface FlagRegistry {
    // Throws IllegalStateException when a flag of that name is registered already.
    void register(Flag<?> flag);
    // Looks the name up ignoring case; null when unknown.
    Flag<?> get(String name);
}
