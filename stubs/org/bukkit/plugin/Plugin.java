// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit.plugin;

public abstract class Plugin {

    public abstract String getName();
}
