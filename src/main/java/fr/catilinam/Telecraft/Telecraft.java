package main.java.fr.catilinam.Telecraft;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named by plugin.yml: the server creates it and calls onEnable.
 */
public class Telecraft extends JavaPlugin {

    public StrangeConfig conf;
    public StrangeMetas stMetas;
    public StrangeUtils stU;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        conf = new StrangeConfig(getConfig());
        stMetas = new StrangeMetas(this);
        stU = new StrangeUtils(this);
    }
}
