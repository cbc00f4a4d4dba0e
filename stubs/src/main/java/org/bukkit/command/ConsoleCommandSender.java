// Bukkit API stand-in: the server console as a receiver of messages.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender {
    public void sendMessage(String message) {
        Bukkit.getServer().log("console: " + message);
    }
}
