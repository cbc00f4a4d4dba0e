// Bukkit API stand-in: a player with a name, a place, permissions and a hand.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
    private final String name;
    private final Location location;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location, Collection<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = new HashSet<String>(permissions);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.copy();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean hasPermission(String permission) {
        // Only names given at creation count; Bukkit's hasPermission also grants permissions by
        // their defaults, such as those open to operators.
        return permissions.contains(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack stack) {
        inventory.setItemInHand(stack);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().log("to " + name + ": " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Volume and pitch are ignored.
        Bukkit.getServer().log("sound " + sound + " to " + name + " at " + location);
    }
}
