/*
 * Builds the namespaced persistent-data keys once per plug-in instance; the tests store the three
 * coordinates as doubles, coordworld as a string, runeid as a string and hasMemory as an integer
 * under them.
 */
package main.java.fr.catilinam.Telecraft;

import org.bukkit.NamespacedKey;

/**
 * The keys of the values the plug-in stores on items and players.
 */
public class StrangeMetas {

    public final NamespacedKey hasMemory;
    public final NamespacedKey coordsX;
    public final NamespacedKey coordsY;
    public final NamespacedKey coordsZ;
    public final NamespacedKey coordworld;
    public final NamespacedKey runeid;
    public final NamespacedKey timeOut;

    public StrangeMetas(Telecraft plugin) {
        hasMemory = new NamespacedKey(plugin, "hasmemory");
        coordsX = new NamespacedKey(plugin, "coordsx");
        coordsY = new NamespacedKey(plugin, "coordsy");
        coordsZ = new NamespacedKey(plugin, "coordsz");
        coordworld = new NamespacedKey(plugin, "coordworld");
        runeid = new NamespacedKey(plugin, "runeid");
        timeOut = new NamespacedKey(plugin, "timeout");
    }
}
