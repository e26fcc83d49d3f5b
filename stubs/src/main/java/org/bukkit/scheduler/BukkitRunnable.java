// Stand-in for Bukkit's self-scheduling task: not part of the plugin.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private volatile BukkitScheduler.Task task;

	/**
	 * Unlike Bukkit, allows rescheduling.
	 */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		task = Bukkit.getScheduler().schedule(this, delay, period);
	}

	public void cancel() {
		task.cancelled = true;
	}
}
