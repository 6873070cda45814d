// Stand-in of WorldGuard's IntegerFlag, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags;

public class IntegerFlag extends Flag<Integer> {
    public IntegerFlag(String name) { super(name); }
    @Override public Integer parse(String input) { return Integer.valueOf(input); }
}
