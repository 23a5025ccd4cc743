// Stand-in for the Bukkit server: runs tasks on the server thread after a number of ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private record Task(long due, Runnable runnable) { }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 1);
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), task));
        // Returns the queue length, so ids repeat once tasks run; Bukkit gives each task a unique
        // id.
        return tasks.size();
    }

    public void tick() {
        tick++;
        List<Task> due = new ArrayList<>();
        for (Task task : tasks) {
            if (task.due() <= tick) {
                due.add(task);
            }
        }
        tasks.removeAll(due);
        for (Task task : due) {
            try {
                task.runnable().run();
            } catch (RuntimeException e) {
                Bukkit.server.out.println("A task threw an exception");
                e.printStackTrace(Bukkit.server.out);
            }
        }
    }
}
