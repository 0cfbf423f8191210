// Part of the Bukkit stand-in (see README).
package org.bukkit.entity;

import org.bukkit.Location;

public class Creature extends Entity {

    public Creature(String name, Location location) {
        super(name, location);
    }
}
