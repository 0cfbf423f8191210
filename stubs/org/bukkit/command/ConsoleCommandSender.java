// Part of the Bukkit stand-in for the Minecraft server (see README).
package org.bukkit.command;

public class ConsoleCommandSender {

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
