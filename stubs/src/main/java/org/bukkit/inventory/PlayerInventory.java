// Bukkit API stand-in: a player's hand; an empty hand holds an AIR stack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack hand = new ItemStack(Material.AIR, 0);

    public ItemStack getItemInHand() {
        return hand;
    }

    public void setItemInHand(ItemStack stack) {
        hand = stack == null ? new ItemStack(Material.AIR, 0) : stack;
    }
}
