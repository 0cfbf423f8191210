// Part of the Bukkit stand-in (see README).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity {
    /** The permissions this player is granted. */
    public final Set<String> permissions = new HashSet<>();
    /** The messages this player was sent. */
    public final List<String> messages = new ArrayList<>();
    /** Each effect with the server tick at which it ends. */
    private final Map<PotionEffect, Long> effects = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int foodLevel = 20;
    private int level;
    private double health = 20;

    public Player(String name, Location location) {
        super(name, location);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public boolean hasPermission(String name) {
        // Only granted names count, with no operator or default permissions as in Bukkit.
        return permissions.contains(name);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        long now = getLocation().getWorld().getFullTime();
        // Drops an effect once the server clock passes its end; unlike Bukkit, its duration is
        // never counted down.
        effects.values().removeIf(end -> end <= now);
        return new ArrayList<>(effects.keySet());
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect, getLocation().getWorld().getFullTime() + effect.getDuration());
        return true;
    }
}
