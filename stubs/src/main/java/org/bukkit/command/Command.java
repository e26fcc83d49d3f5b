// Stand-in for a Bukkit command, one that a plugin.yml declares: not part of the plugin.
package org.bukkit.command;

public class Command {

	public Command(String name) {
	}
}
