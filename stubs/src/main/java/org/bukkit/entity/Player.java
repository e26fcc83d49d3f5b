// Stand-in for a Bukkit player: it has the permissions it joined with, and prints what it receives with its name. Not part of the plugin.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

import standin.Server;

public class Player implements CommandSender {

	private final String name;
	private final Location location;
	private final Set<String> permissions;

	public Player(String name, Location location, Set<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Only permissions named at join count; Bukkit also grants declared defaults.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		Server.print("[to " + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		Server.print("[title to " + name + "] " + title + " / " + subtitle);
	}

	public void sendActionBar(String message) {
		Server.print("[action bar to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		Bukkit.getOnlinePlayers().remove(this);
		Server.print(name + " was kicked: " + message);
	}
}
