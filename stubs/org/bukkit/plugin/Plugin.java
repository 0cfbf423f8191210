// Part of the Bukkit stand-in (see README).
package org.bukkit.plugin;

public abstract class Plugin {

    public abstract String getName();
}
