// Part of the Bukkit stand-in (see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    /** The entities in this world. */
    public final List<Entity> entities = new ArrayList<>();
    /** Sounds, particles and lightning played here, each as "WHAT x y z". */
    public final List<String> effects = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Server server;
    private final String name;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getFullTime() {
        return server.time;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), position -> new Block(this, x, y, z));
    }

    /** As in 1.14: the free block just above the highest non-air block of the column. */
    public Block getHighestBlockAt(int x, int z) {
        for (int y = 255; y >= 0; y--) {
            Block block = blocks.get(List.of(x, y, z));
            if (block != null && !block.getType().isAir()) {
                return getBlockAt(x, y + 1, z);
            }
        }
        return getBlockAt(x, 0, z);
    }

    public Block getHighestBlockAt(Location location) {
        return getHighestBlockAt(location.getBlockX(), location.getBlockZ());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effect(sound.name(), location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        effect(particle.name(), location);
    }

    public void strikeLightningEffect(Location location) {
        effect("LIGHTNING", location);
    }

    private void effect(String what, Location location) {
        effects.add(what + " " + location.getX() + " " + location.getY() + " " + location.getZ());
    }
}
