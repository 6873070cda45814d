// Stand-in of WorldGuard's BooleanFlag, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags;

public class BooleanFlag extends Flag<Boolean> {
    public BooleanFlag(String name) { super(name); }

    @Override public Boolean parse(String input) {
        if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) return Boolean.valueOf(input);
        throw new IllegalArgumentException(input);
    }
}
