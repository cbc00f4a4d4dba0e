// Bukkit API stand-in: the server's one world, keeping block types by x y z.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Material> types = new LinkedHashMap<List<Integer>, Material>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        Material type = types.get(Arrays.asList(x, y, z));
        return type == null ? Material.AIR : type;
    }

    public void setType(int x, int y, int z, Material type) {
        types.put(Arrays.asList(x, y, z), type);
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        Bukkit.getServer().log("drop " + stack + " at " + location);
        // The item lies exactly at location, where Bukkit's dropItemNaturally adds a random
        // offset.
        return new Item(location.copy(), stack);
    }

    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getServer().log("effect " + effect + " at " + location);
    }

    public void strikeLightningEffect(Location location) {
        Bukkit.getServer().log("lightning effect at " + location);
    }

    /**
     * Takes every non-AIR block within power of the centre, lets the listeners change that list
     * through an EntityExplodeEvent, then clears the blocks still in it.
     */
    public boolean createExplosion(Location location, float power, boolean fire) {
        // The fire flag is only printed and no fire is set, unlike Bukkit.
        Bukkit.getServer().log("explosion at " + location + " power " + power + " fire " + fire);
        List<Block> blocks = new ArrayList<Block>();
        for (Map.Entry<List<Integer>, Material> entry : types.entrySet()) {
            List<Integer> at = entry.getKey();
            // No block resists the blast here, unlike Bukkit, where blocks such as obsidian
            // survive it.
            if (entry.getValue() != Material.AIR && location.distance(at.get(0), at.get(1), at.get(2)) <= power) {
                blocks.add(getBlockAt(at.get(0), at.get(1), at.get(2)));
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(blocks);
        Bukkit.getServer().getPluginManager().callEvent(event);
        for (Block block : event.blockList()) {
            block.setType(Material.AIR);
        }
        return true;
    }
}
