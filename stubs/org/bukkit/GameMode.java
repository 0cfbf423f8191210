// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
