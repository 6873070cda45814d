// Stand-in of Bukkit's PlayerDeathEvent API, not the real Paper API.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends PlayerEvent {
    private final List<ItemStack> drops;
    private boolean keepInventory, keepLevel;
    private int droppedExp;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp) { super(player); this.drops = drops; this.droppedExp = droppedExp; }

    public Player getEntity() { return getPlayer(); }
    public List<ItemStack> getDrops() { return drops; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keep) { keepInventory = keep; }
    public boolean getKeepLevel() { return keepLevel; }
    public void setKeepLevel(boolean keep) { keepLevel = keep; }
    public int getDroppedExp() { return droppedExp; }
    public void setDroppedExp(int exp) { droppedExp = exp; }
}
