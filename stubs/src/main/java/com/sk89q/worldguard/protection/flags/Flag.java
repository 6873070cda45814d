// Stand-in of WorldGuard's Flag, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) { this.name = name; }

    public String getName() { return name; }
    // Parses a console value; throws IllegalArgumentException when it is not valid.
    public abstract T parse(String input);
}
