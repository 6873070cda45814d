// Stand-in of WorldGuard's StringFlag, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags;

public class StringFlag extends Flag<String> {
    public StringFlag(String name) { super(name); }
    @Override public String parse(String input) { return input; }
}
