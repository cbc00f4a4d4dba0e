// Bukkit API stand-in: the server's tick clock and its delayed tasks.
package org.bukkit.scheduler;

import java.util.PriorityQueue;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final PriorityQueue<Task> tasks = new PriorityQueue<Task>();
    private long currentTick;
    private int lastId;

    public long getCurrentTick() {
        return currentTick;
    }

    /** The task runs once, when delay ticks have passed. */
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(++lastId, task, currentTick + delay));
        return lastId;
    }

    /** Lets ticks pass one by one, running the tasks due at each in the order they were scheduled. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            while (!tasks.isEmpty() && tasks.peek().due <= currentTick) {
                Task task = tasks.poll();
                try {
                    task.task.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().log("task #" + task.id + " failed: " + e);
                }
            }
        }
    }

    private static final class Task implements Comparable<Task> {
        final int id;
        final Runnable task;
        final long due;

        Task(int id, Runnable task, long due) {
            this.id = id;
            this.task = task;
            this.due = due;
        }

        @Override
        public int compareTo(Task other) {
            return due != other.due ? Long.compare(due, other.due) : Integer.compare(id, other.id);
        }
    }
}
