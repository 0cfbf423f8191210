// Part of the Bukkit stand-in (see README).
package org.bukkit;

public enum ChatColor {
    DARK_GRAY('8'), DARK_PURPLE('5'), GOLD('6'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
