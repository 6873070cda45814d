// Stand-in of Bukkit's ItemMeta API, not the real Paper API.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public class ItemMeta {
    private Component displayName;
    private boolean unbreakable;

    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
}
