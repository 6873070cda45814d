// Stand-in of Bukkit's Action API, not the real Paper API.
package org.bukkit.event.block;

public enum Action { LEFT_CLICK_BLOCK }
