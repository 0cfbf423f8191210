// Part of the Bukkit stand-in (see README).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(task, now + delay);
        return ++lastId;
    }

    /** Called by the server each tick: runs the tasks that fall due. */
    public void tick() {
        now++;
        List<Runnable> due = new ArrayList<>();
        tasks.entrySet().removeIf(task -> task.getValue() <= now && due.add(task.getKey()));
        due.forEach(Runnable::run);
    }
}
