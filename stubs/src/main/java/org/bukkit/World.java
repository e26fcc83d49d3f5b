// Stand-in for a Bukkit world: it keeps the set of its generated chunks, and generating one is instant. Not part of the plugin.
package org.bukkit;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class World {

	private final String name;
	private final Set<List<Integer>> generated = ConcurrentHashMap.newKeySet();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Chunk getChunkAt(int x, int z) {
		return new Chunk(this, x, z);
	}

	public boolean isChunkGenerated(int x, int z) {
		return generated.contains(List.of(x, z));
	}

	public void loadChunk(int x, int z, boolean generate) {
		if (generate) {
			generated.add(List.of(x, z));
		}
	}

	/**
	 * Does nothing; Bukkit unloads the chunk.
	 */
	public void unloadChunk(int x, int z) {
	}

	/** Completed by the scheduler on the next tick, on the main thread, with the chunk generated. */
	public CompletableFuture<Chunk> getChunkAtAsync(int x, int z) {
		CompletableFuture<Chunk> chunk = new CompletableFuture<>();
		Bukkit.getScheduler().runTaskLater(null, () -> {
			loadChunk(x, z, true);
			chunk.complete(getChunkAt(x, z));
		}, 1);
		return chunk;
	}

	/**
	 * Only logs; Bukkit writes to disk.
	 */
	public void save() {
		Bukkit.getLogger().info("Saved world " + name + ": " + generated.size() + " chunks generated");
	}
}
