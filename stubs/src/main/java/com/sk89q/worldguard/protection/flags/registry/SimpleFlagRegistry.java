// Stand-in of WorldGuard's flag registry implementation, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import java.util.*;

public class SimpleFlagRegistry implements FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    /**
     * Duplicates throw IllegalStateException here; WorldGuard throws FlagConflictException.
     */
    @Override public void register(Flag<?> flag) {
        if (flags.putIfAbsent(flag.getName().toLowerCase(Locale.ROOT), flag) != null)
            throw new IllegalStateException("A flag named " + flag.getName() + " is registered already");
    }

    @Override public Flag<?> get(String name) { return flags.get(name.toLowerCase(Locale.ROOT)); }
}
