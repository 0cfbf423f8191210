// Part of the Bukkit stand-in (see README).
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT
}
