// Part of the Bukkit stand-in (see README).
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType CONFUSION = new PotionEffectType("CONFUSION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
