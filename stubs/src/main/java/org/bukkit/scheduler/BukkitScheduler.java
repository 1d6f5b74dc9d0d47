// Stand-in for the Bukkit server API: repeating tasks, counted in ticks that pass only when the
// console says so. The tasks due in one tick run in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	/** Each task with its ticks left and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {delay, period});
	}

	public Collection<Runnable> getPendingTasks() {
		return tasks.keySet();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (Runnable task : new ArrayList<>(tasks.keySet())) {
				long[] ticksLeft = tasks.get(task);
				if (--ticksLeft[0] <= 0) {
					task.run();
					ticksLeft[0] = ticksLeft[1];
				}
			}
		}
	}
}
