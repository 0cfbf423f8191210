// Part of the Bukkit stand-in (see README).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final List<Entity> passengers = new ArrayList<>();
    private final PersistentDataContainer container = new PersistentDataContainer();
    private Location location;

    public Entity(String name, Location location) {
        this.name = name;
        this.location = location.clone();
        location.getWorld().entities.add(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Measures from the location point; Bukkit grows the entity's bounding box instead.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity other : location.getWorld().entities) {
            if (other != this && Math.abs(other.location.getX() - location.getX()) <= x
                    && Math.abs(other.location.getY() - location.getY()) <= y
                    && Math.abs(other.location.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public boolean addPassenger(Entity passenger) {
        return passengers.add(passenger);
    }

    public boolean eject() {
        boolean had = !passengers.isEmpty();
        passengers.clear();
        return had;
    }

    /**
     * Always moves and returns true, leaving passengers behind; Bukkit's teleport returns false
     * for an entity carrying passengers.
     */
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        location.getWorld().entities.remove(this);
        location = to.clone();
        location.getWorld().entities.add(this);
        return true;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }
}
