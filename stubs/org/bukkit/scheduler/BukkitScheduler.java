// Part of the Bukkit stand-in (see README).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    /** Each task with the ticks left before it runs. */
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(task, delay);
        return ++lastId;
    }

    /** Called by the server each tick: runs the tasks that fall due. */
    public void tick() {
        tasks.replaceAll((task, left) -> left - 1);
        List<Runnable> due = new ArrayList<>();
        tasks.entrySet().removeIf(task -> task.getValue() <= 0 && due.add(task.getKey()));
        due.forEach(Runnable::run);
    }
}
