// Stand-in for a Bukkit location, a plain value: not part of the plugin.
package org.bukkit;

public class Location {

	private final World world;
	private final double x;
	private final double z;

	/**
	 * Unlike Bukkit, y is dropped.
	 */
	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Chunk getChunk() {
		return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4);
	}
}
