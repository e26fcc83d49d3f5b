/*
 * Paper-async variant in which four self-continuing chains each poll one entry, request its chunk
 * with getChunkAtAsync and poll the next when that load completes, so an instance keeps at most
 * four loads in flight. The timer run, scheduled every 5 ticks, only reports progress; it
 * broadcasts and saves the world every 40 runs and snapshots the queue after 80.
 */
package net.solrorio.WorldFiller;

import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldFillerAsync extends BukkitRunnable {

	World w;
	double fullSize;
	int times;
	int doneChunksIn200Ticks = 0;
	int done = 0;

	public WorldFillerAsync(World world, int fSize) {

		w = world;
		fullSize = fSize;
		times = 0;
		
		// Start four parallel chains of async chunk loads
		loadChunksAsync();
		loadChunksAsync();
		loadChunksAsync();
		loadChunksAsync();

	}

	@Override
	public void run() {

		if (Data.pause)
			return;
		times++;

		if (Data.allChunks.isEmpty()) {

			Tools.sendToAll("&aGeneration was completed");
			Tools.sendToAllTitle("&4World&cFiller", "&aGeneration was completed");
			Data.saveAsync();
			this.cancel();

		}

		double proc = Math.round((100 - Data.allChunks.size() * 100.0 / fullSize)*100)/100.00d;

		Tools.sendToAllAction(
				"&7Async | &aDone: " + done + "; " + "&cLeft: " + Data.allChunks.size() + "; " + "&eGenerated: " + proc + "%");
		
		// Done counts entries polled since the previous run, not loads finished, and is cleared
		// after each action-bar update.
		done = 0;

		if (times % 40 == 0) {
			Tools.sendToAll("&7Async | &aDone: " + doneChunksIn200Ticks + "; " + "&cLeft: " + Data.allChunks.size() + "; "
					+ "&eGenerated: " + proc + "%");
			doneChunksIn200Ticks = 0;
			w.save();
		}

		if (times > 80) {
			Data.saveAsync();
			times = 0;
		}

	}

	private void loadChunksAsync() {

		String chunk = Data.allChunks.poll();

		if (chunk == null)
			return;

		done++;
		doneChunksIn200Ticks++;

		int x = Integer.parseInt(chunk.split(" ")[0]);
		int z = Integer.parseInt(chunk.split(" ")[1]);

		// Entries hold block coordinates; floor-divide them to chunk coordinates. A failed load is
		// reported and the chain goes on.
		w.getChunkAtAsync(Math.floorDiv(x, 16), Math.floorDiv(z, 16))
				.whenComplete((c, e) -> {
					if (e != null)
						e.printStackTrace();
					loadChunksAsync();
				});

	}

}
