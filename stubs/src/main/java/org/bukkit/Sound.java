// Bukkit API stand-in: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    CLICK
}
