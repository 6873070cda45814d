// Stand-in of Bukkit's PlayerGameModeChangeEvent API, not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerGameModeChangeEvent extends PlayerEvent implements Cancellable {
    private boolean cancelled;

    public PlayerGameModeChangeEvent(Player player, GameMode newGameMode) { super(player); }

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
