// Stand-in of Bukkit's FurnaceRecipe API, not the real Paper API.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class FurnaceRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Material source;

    /**
     * experience and cookingTime are dropped here; Bukkit keeps them.
     */
    public FurnaceRecipe(NamespacedKey key, ItemStack result, Material source, float experience, int cookingTime) {
        this.key = key; this.result = result; this.source = source;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result; }
    public ItemStack getInput() { return new ItemStack(source); }
}
