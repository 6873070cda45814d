// Stand-in of Bukkit's Enchantment API, not the real Paper API.
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    public static final Enchantment EFFICIENCY = new Enchantment(NamespacedKey.minecraft("efficiency"));
    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) { this.key = key; }

    /**
     * Only efficiency is known here; any other key gives null.
     */
    public static Enchantment getByKey(NamespacedKey key) { return EFFICIENCY.key.equals(key) ? EFFICIENCY : null; }

    public NamespacedKey getKey() { return key; }

    @Override
    public String toString() { return key.toString(); }
}
