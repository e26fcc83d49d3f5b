/*
 * Drives whole fills through the server's ticks and checks which chunks of world end up generated.
 * It covers square and circle shapes, the Paper async path, pause and stop, kicking players
 * without worldfiller.bypass, and the queue surviving a restart or a periodic save. Each check
 * reads the console output printed since the last command.
 */
package net.solrorio.WorldFiller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class FillTest extends ServerTest {

	@Test
	void square() throws Exception {
		start();
		run("join Alex 0 0 worldfiller.fill");
		run("wfill setcenter world 100 200");
		run("wfill fill 64");
		tickUntil("[title to Alex] WorldFiller / Generation was completed");
		assertTrue(printed().contains("Calculated 64 chunks"));
		assertTrue(printed().contains("[to Alex] [ WorldFiller ] Generation was completed"));
		// Center 100, 200 lies in chunk 6, 12 (100 >> 4 = 6, 200 >> 4 = 12), and the expected
		// square runs three chunks each way: x 3 to 9, z 9 to 15, 49 chunks.
		assertEquals(square(3, 9, 9, 15), generated());
	}

	@Test
	void circle() throws Exception {
		start();
		run("wfill setcenter world 100 200");
		run("wfill fill 64 circle");
		tickUntil("Generation was completed");
		Set<String> chunks = square(3, 9, 9, 15);
		// The circle drops only the four corner chunks of that square, leaving 45.
		chunks.removeAll(Set.of("3 9", "3 15", "9 9", "9 15"));
		assertEquals(chunks, generated());
	}

	@Test
	void async() throws Exception {
		start("Load using Paper async");
		run("join Alex 0 0 worldfiller.fill");
		run("wfill setcenter world -100 -100");
		run("wfill fill 64");
		tickUntil("Generation was completed");
		ticks(2);
		assertTrue(printed().contains("Async | Done"));
		// Center -104 gives chunk -7 (-104 >> 4), so the square runs from -10 to -4 on both axes.
		assertEquals(square(-10, -4, -10, -4), generated());
	}

	@Test
	void pause() throws Exception {
		start();
		run("wfill setcenter world 100 200");
		run("wfill pause");
		run("wfill fill 64");
		tickUntil("Started to generate the world");
		ticks(20);
		// Started while paused, the fill announces itself and counts as running but generates
		// nothing.
		assertEquals(Set.of(), generated());
		assertTrue(run("wfill setcenter world 0 0").contains("Can't change while fill is running"));
		run("wfill pause");
		tickUntil("Generation was completed");
		assertEquals(49, generated().size());
	}

	@Test
	void stop() throws Exception {
		start();
		assertTrue(run("wfill stop").contains("No fill is running"));
		run("wfill setcenter world 100 200");
		run("wfill pause");
		run("wfill fill 64");
		tickUntil("Started to generate the world");
		assertTrue(run("wfill stop").contains("World generation was stopped"));
		run("wfill pause");
		tickUntil("Generation was completed");
		// After a stop, the resumed fill completes with no chunk generated, so stopping empties
		// the queue.
		assertEquals(Set.of(), generated());
	}

	@Test
	void lock() throws Exception {
		start("Lock the server while generating");
		run("join Alex 0 0");
		run("join Op 0 0 worldfiller.bypass");
		run("wfill setcenter world 100 200");
		run("wfill setspeed 0");
		run("wfill pause");
		run("wfill fill 64");
		tickUntil("Started to generate the world");
		ticks(100);
		// No one is kicked while paused; the kick comes once the fill resumes, and Op stays
		// through worldfiller.bypass.
		assertEquals(2, Bukkit.getOnlinePlayers().size());
		run("wfill pause");
		tickUntil("Alex was kicked: The world is being generated.\nPlease come back later.");
		assertEquals("Op", Bukkit.getOnlinePlayers().iterator().next().getName());
		assertEquals(1, Bukkit.getOnlinePlayers().size());
		run("wfill stop");
	}

	@Test
	void disableSavesAndEnableResumes() throws Exception {
		start();
		run("wfill setcenter world 100 200");
		run("wfill setspeed 0");
		run("wfill fill 64");
		tickUntil("Started to generate the world");
		ticks(5);
		// At speed 0 no chunk was taken, so onDisable should write the center and all 64 queued
		// chunks to data.yml.
		server.stop();
		YamlConfiguration data = YamlConfiguration.loadConfiguration(Data.f);
		assertEquals("world 104 200", data.getString("center"));
		assertEquals(64, data.getStringList("ChunksLeft").size());
		// A restarted server starts with an empty queue in memory.
		Data.allChunks.clear();
		start();
		assertTrue(run("wfill getspeed").contains("Current speed: 0"));
		run("wfill setspeed 20");
		tickUntil("Generation was completed");
		assertEquals(square(3, 9, 9, 15), generated());
	}

	@Test
	void periodicSaveKeepsTheQueueOfItsTick() throws Exception {
		start();
		run("wfill setcenter world 0 0");
		run("wfill setspeed 1");
		run("wfill fill 3000");
		tickUntil("Started to generate the world");
		int full = Data.allChunks.size();
		// The world is saved on the filler's 200th and 400th runs; the 401st saves the queue.
		tickUntil("Saved world");
		// Moving the mark makes the next wait skip the first "Saved world" and stop at the second.
		mark = output.size();
		tickUntil("Saved world");
		ticks(1);
		int left = Data.allChunks.size();
		ticks(2);
		int saved = full;
		// The loop polls every 300 ms, up to 100 times, and reads the queue only when the file is
		// non-empty and its length held between two reads. It ends once that queue differs from
		// full.
		for (int i = 0; saved == full; i++) {
			assertTrue(i < 100, "The queue was not saved");
			long length = Data.f.length();
			Thread.sleep(300);
			if (length > 0 && length == Data.f.length())
				saved = YamlConfiguration.loadConfiguration(Data.f).getStringList("ChunksLeft").size();
		}
		assertEquals(left, saved);
		run("wfill stop");
	}
}
