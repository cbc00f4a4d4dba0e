// BarAPI plug-in stand-in: shows a boss-bar text to a player by printing it.
package me.confuser.barapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class BarAPI {
    public static void setMessage(Player player, String message, int seconds) {
        Bukkit.getServer().log("bar to " + player.getName() + ": " + message + " (" + seconds + " s)");
    }
}
