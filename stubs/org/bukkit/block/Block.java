// Part of the Bukkit stand-in (see README).
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x, y + face.modY, z);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public void setMetadata(String key, MetadataValue value) {
        // One value per key, the last set; Bukkit keeps a value per key and owning plugin.
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }
}
