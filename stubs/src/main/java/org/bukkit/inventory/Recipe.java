// Stand-in of Bukkit's Recipe API, not the real Paper API.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
