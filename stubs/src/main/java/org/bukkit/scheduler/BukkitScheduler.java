// Stand-in for the Bukkit scheduler: synchronous tasks run on the main thread, which calls tick() once a server tick; each asynchronous task runs on a thread of its own, started on the next tick. Not part of the plugin.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	static class Task {

		final Runnable runnable;
		final long period;
		long due;
		volatile boolean cancelled;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new CopyOnWriteArrayList<>();
	private volatile long tick;

	Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, tick + delay, period);
		tasks.add(task);
		return task;
	}

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		schedule(task, delay, period);
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		schedule(task, delay, 0);
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		schedule(() -> new Thread(task).start(), 1, 0);
	}

	/** Runs the tasks that are due; a task scheduled meanwhile runs on a later tick. */
	public void tick() {
		tick++;
		for (Task task : tasks) {
			if (task.cancelled) {
				tasks.remove(task);
			} else if (task.due <= tick) {
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
