// Stand-in for a Bukkit game server's start (not the real one): loads plugins/*.jar, then takes console
// commands from standard input, one a line, that play the players' and the world's part.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private final Server server;
    private final World world;
    private final Map<String, Player> players = new HashMap<String, Player>();

    private Console(Server server) {
        this.server = server;
        this.world = server.getWorld();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server(new File("."));
        Bukkit.setServer(server);
        // Jars load in file-name order, whereas a real server orders plug-ins by their depend and
        // softdepend entries.
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
                } catch (Exception e) {
                    server.log("could not load " + jar.getName() + ": " + e);
                }
            }
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                try {
                    console.run(line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    server.log("cannot run '" + line.trim() + "': " + e);
                }
            }
        }
    }

    private void run(String[] a) {
        switch (a[0]) {
            case "join":
                Location at = location(a, 2);
                players.put(a[1], new Player(a[1], at, Arrays.asList(a).subList(5, a.length)));
                server.log(a[1] + " joins at " + at);
                break;
            case "hold":
                player(a[1]).setItemInHand(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3])));
                break;
            case "click":
                server.getPluginManager().callEvent(new PlayerInteractEvent(player(a[1]), Action.valueOf(a[2])));
                break;
            // The held stack is not reduced and the event cannot undo the placing, unlike a real
            // server in survival mode.
            case "place":
                Player player = player(a[1]);
                Block placed = block(a, 2);
                placed.setType(player.getItemInHand().getType());
                server.getPluginManager().callEvent(new BlockPlaceEvent(placed, player));
                break;
            case "set":
                block(a, 1).setType(Material.valueOf(a[4]));
                break;
            case "block":
                server.log("block " + a[1] + " " + a[2] + " " + a[3] + " is " + block(a, 1).getType());
                break;
            case "hand":
                server.log(a[1] + " holds " + player(a[1]).getItemInHand());
                break;
            case "explode":
                world.createExplosion(location(a, 1), Float.parseFloat(a[4]), false);
                break;
            // Time moves only through this command, unlike a real Bukkit server, whose clock runs
            // on its own at 20 ticks a second.
            case "tick":
                server.getScheduler().tick(Integer.parseInt(a[1]));
                break;
            default:
                server.log("unknown command: " + a[0]);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    private Location location(String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private Block block(String[] a, int from) {
        return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
