// Part of the Bukkit stand-in (see README).
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, STONE(true), WATER, EMERALD, OBSIDIAN(true), GHAST_TEAR, TIPPED_ARROW, POTION, SPLASH_POTION,
    LINGERING_POTION, STICK;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    public boolean isSolid() {
        return solid;
    }
}
