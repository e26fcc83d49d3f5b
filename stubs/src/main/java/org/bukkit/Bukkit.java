// Stand-in for the Bukkit API's static entry point, handing on to the stand-in server: not part of the plugin.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	/**
	 * Mutable here; Bukkit's view is unmodifiable.
	 */
	public static Collection<Player> getOnlinePlayers() {
		return server.players;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static Logger getLogger() {
		return Server.logger;
	}
}
