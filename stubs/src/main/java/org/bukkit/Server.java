// Stand-in for a Bukkit game server (not the real one): one world, a tick clock and the plug-ins it has loaded.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World();
    /** Every line the server has printed, for tests to read. */
    public final List<String> output = new ArrayList<String>();

    /** A server running in folder, where it keeps plugins/. */
    public Server(File folder) {
        this.folder = folder;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld() {
        return world;
    }

    /** Prints a line behind the current tick, e.g. "[130] explosion at 0 65 0 power 2.0 fire true". */
    public void log(String line) {
        String stamped = "[" + scheduler.getCurrentTick() + "] " + line;
        System.out.println(stamped);
        output.add(stamped);
    }

    /**
     * Loads a plug-in as a server does: reads plugin.yml through the loader, creates its main class,
     * gives it the data folder plugins/NAME/ named in it, and enables it.
     */
    public void loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + name));
        plugin.onEnable();
    }
}
