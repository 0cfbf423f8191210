// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit.event;

public abstract class Event {
}
