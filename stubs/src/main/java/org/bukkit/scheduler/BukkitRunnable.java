// Stand-in for the Bukkit server API: a repeating task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	/**
	 * Bukkit throws for a task not yet scheduled; this stub does not.
	 */
	public void cancel() {
		Bukkit.getServer().getScheduler().getPendingTasks().remove(this);
	}
}
