// Part of the Bukkit stand-in (see README).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private final double y;
    private double z;
    /**
     * A stored vector, where Bukkit keeps yaw and pitch and derives the direction from them.
     */
    private Vector direction = new Vector(0, 0, 1);

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public double distance(Location other) {
        if (world == null || other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between different worlds");
        }
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /** Vectors of the stand-in never change, so one may be shared. */
    public Vector getDirection() {
        return direction;
    }

    public Location setDirection(Vector direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z).setDirection(direction);
    }

    @Override
    public String toString() {
        // Leaves out pitch and yaw and shows only the world's name, unlike Bukkit's Location.
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + "}";
    }
}
