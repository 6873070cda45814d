// Stand-in of Bukkit's LeavesDecayEvent API, not the real Paper API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class LeavesDecayEvent extends Event implements Cancellable {
    private final Block block;
    private boolean cancelled;

    public LeavesDecayEvent(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
