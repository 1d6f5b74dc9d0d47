// Stand-in for the Bukkit server API: repeating tasks, counted in ticks that pass only when the
// console says so. The tasks due in one tick run in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<>();

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] ticksLeft = {delay};
		tasks.add(() -> {
			if (--ticksLeft[0] <= 0) {
				task.run();
				ticksLeft[0] = period;
			}
		});
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (Runnable task : tasks) {
				task.run();
			}
		}
	}
}
