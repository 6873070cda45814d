// Stand-in of WorldGuard's StateFlag, not the real WorldGuard API.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    public enum State { ALLOW, DENY }

    // The default is not used by the stand-in.
    public StateFlag(String name, boolean def) { super(name); }

    @Override public State parse(String input) { return State.valueOf(input.toUpperCase(java.util.Locale.ROOT)); }
}
