// Stand-in of Bukkit's PlayerInteractEvent API, not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block clickedBlock;
    /**
     * A plain flag here; Bukkit derives cancellation from the block-use and item-use results.
     */
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) { super(player); this.action = action; this.clickedBlock = clickedBlock; }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return clickedBlock; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
