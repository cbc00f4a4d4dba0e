// Bukkit API stand-in: a block's type as it was when the state was taken.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block, Material type) {
        this.block = block;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** Puts the kept type back at the block's place; this world has no physics to apply. */
    public boolean update(boolean force, boolean applyPhysics) {
        block.setType(type);
        return true;
    }
}
