// Part of the Bukkit stand-in (see README).
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    long time;

    public Server(File folder) {
        this.folder = folder;
    }

    /** An empty world: every block is air. */
    public World addWorld(String name) {
        World world = new World(this, name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Loads the plug-in that plugin.yml on the classpath names, and enables it. */
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        // Calls onEnable straight after construction, without the onLoad call Bukkit makes first.
        plugin.onEnable();
        return plugin;
    }

    /** Advances the clock and runs the delayed tasks that fall due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            // One clock for the whole server, read by every world's getFullTime; in Bukkit each
            // world keeps its own time.
            time++;
            scheduler.tick();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"));
        server.addWorld("world");
        JavaPlugin plugin = server.loadPlugin();
        server.getConsoleSender().sendMessage(plugin.getName() + " is enabled");
    }
}
