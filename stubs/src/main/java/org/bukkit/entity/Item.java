// Bukkit API stand-in: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Item {
    private final Location location;
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        this.location = location;
        this.stack = stack;
    }

    public Location getLocation() {
        return location.copy();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Nothing picks items up in the stand-in. */
    public void setPickupDelay(int ticks) {
    }

    public void remove() {
        Bukkit.getServer().log("remove item " + stack + " at " + location);
    }
}
