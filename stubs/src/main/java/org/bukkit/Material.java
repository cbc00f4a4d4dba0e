// Bukkit API stand-in: the materials the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, SAND, GRAVEL, TNT
}
