// Stand-in of Bukkit's PlayerInventory API (36 slots), not the real Paper API.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private ItemStack[] items = new ItemStack[36];

    public ItemStack[] getContents() { return items.clone(); }
    public void setContents(ItemStack[] contents) { items = Arrays.copyOf(contents, 36); }
    public void clear() { Arrays.fill(items, null); }
    public void setItemInMainHand(ItemStack item) { items[0] = item; }
}
