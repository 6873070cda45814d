// Stand-in of Bukkit's ItemStack API, not the real Paper API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public Map<Enchantment, Integer> getEnchantments() { return enchantments; }
    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta; }
    /**
     * Stores the given object and always returns true; Bukkit copies the meta and can return
     * false.
     */
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta; return true; }

    @Override
    public String toString() { return type + " x" + amount; }
}
