// Part of the Bukkit stand-in (see README).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
