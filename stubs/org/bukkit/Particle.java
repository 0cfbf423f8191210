// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit;

public enum Particle {
    PORTAL
}
