/*
 * Tick task that drains the shared queue on the main thread, generating missing chunks within a
 * per-tick time budget and reporting progress. Each run polls entries through flow until the
 * budget, the queue or free memory runs out, then shows an action-bar update; every 200 counted
 * ticks it broadcasts and saves the world, and after 400 it snapshots the queue to data.yml.
 */
package net.solrorio.WorldFiller;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldFiller extends BukkitRunnable {

	World w;
	double fullSize;
	int times;
	int doneChunksIn200Ticks;
	
	public WorldFiller(World world, int fSize) {

		w = world;
		fullSize = fSize;
		times = 0;
		
	}

	@Override
	public void run() {
		
		// Paused ticks return before counting, so the 200- and 400-tick intervals stretch while
		// paused.
		if(Data.pause) return;
		times++;
		
		if(Data.allChunks.isEmpty()) {
			
			Tools.sendToAll("&aGeneration was completed");
			Tools.sendToAllTitle("&4World&cFiller", "&aGeneration was completed");
			Data.saveAsync();
			this.cancel();
			
		}
		
		long ns = System.nanoTime();
		int past = Data.allChunks.size();
		
		// Generate chunks for up to "speed" milliseconds per tick while at least 100 MB are free
		while(System.nanoTime() - ns < 1000000 * Data.getSpeed() && !Data.allChunks.isEmpty() &&
		Runtime.getRuntime().freeMemory() / 1048576 >= 100) {
						
			flow();
			doneChunksIn200Ticks++;
			
		}
			
		int current = Data.allChunks.size();
		int done = past - current;
		
		// Percent done, rounded to two decimals: a full size of 1000 with 250 left gives 75.0.
		double proc = Math.round((100 - current * 100.0 / fullSize)*100)/100.00d;
		
		Tools.sendToAllAction("&aDone: " + done + "; "+ "&cLeft: " + current + "; "+"&eGenerated: " + proc +"%");
		
		if(times % 200 == 0) {
			Tools.sendToAll("&aDone: "+ doneChunksIn200Ticks + "; " + "&cLeft: " + current + "; " +"&eGenerated: " + proc + "%");
			doneChunksIn200Ticks = 0;
			w.save();
		}
		
		if(times > 400) {
			Data.saveAsync();
			times = 0;
		}
			  
	}

	private void flow() {
		
		String chunk = Data.allChunks.poll();
		
		// A null poll means the queue has emptied, so nothing is loaded.
		if(chunk == null) return;
		
		int x = Integer.parseInt(chunk.split(" ")[0]);
		int z = Integer.parseInt(chunk.split(" ")[1]);
		
		// The chunk holding the entry is checked and loaded; generate is true. It is
		// unloaded after 5 ticks to limit memory use.
		if(!w.isChunkGenerated(Math.floorDiv(x, 16), Math.floorDiv(z, 16))) {
			
			w.loadChunk(Math.floorDiv(x, 16), Math.floorDiv(z, 16), true);
			Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
				
				w.unloadChunk(Math.floorDiv(x, 16), Math.floorDiv(z, 16));
				
			}, 5);
									
		}
		
	}

}
