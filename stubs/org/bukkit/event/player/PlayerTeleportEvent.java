// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {

    public enum TeleportCause {
        PLUGIN
    }
}
