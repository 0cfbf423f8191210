// Part of the Bukkit stand-in (see README).
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {

    public enum TeleportCause {
        PLUGIN
    }
}
