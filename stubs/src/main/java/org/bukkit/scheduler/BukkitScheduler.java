// Stand-in for Bukkit's scheduler: tasks run on the server's thread as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int ids;

	private class Task {
		final Plugin plugin;
		final Runnable run;
		final long period;
		long next;

		Task(Plugin plugin, Runnable run, long delay, long period) {
			this.plugin = plugin;
			this.run = run;
			this.period = period;
			this.next = tick + Math.max(1, delay);
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(plugin, task, delay, 0));
		return ++ids;
	}

	/** A period below one tick counts as one. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, delay, Math.max(1, period)));
		return ++ids;
	}

	/** One tick passes: the tasks due run, a delayed one once. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next <= tick) {
				task.run.run();
				task.next += task.period;
				if (task.period == 0) {
					tasks.remove(task);
				}
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}
}
