// Stand-in of Bukkit's Server API, not the real Paper API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import net.kyori.adventure.audience.Audience;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server extends Audience {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    World getWorld(String name);
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    boolean addRecipe(Recipe recipe);
    boolean removeRecipe(NamespacedKey key);
}
