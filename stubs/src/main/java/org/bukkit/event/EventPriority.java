// Bukkit API stand-in: handlers of a lower priority take an event first.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST
}
