// Bukkit API stand-in: a place in a world.
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /** Moves this location, as Bukkit's does, and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location copy() {
        return new Location(world, x, y, z);
    }

    public double distance(int x, int y, int z) {
        return Math.sqrt((this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z));
    }

    @Override
    public String toString() {
        // Prints only the coordinates, such as "0 65 0", where Bukkit's Location prints its world,
        // coordinates, pitch and yaw.
        return number(x) + " " + number(y) + " " + number(z);
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
