/*
 * Checks the wfill commands from the console and from joined players: enabling writes the plugin's
 * files, setcenter takes a world and coordinates or the sender's own position, fill and setspeed
 * refuse bad arguments, and a player without worldfiller permissions gets no reply.
 */
package net.solrorio.WorldFiller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

	@Test
	void enableCopiesConfigAndCreatesData() throws Exception {
		start();
		assertTrue(new File("plugins/WorldFiller/config.yml").isFile());
		assertTrue(new File("plugins/WorldFiller/data.yml").isFile());
	}

	@Test
	void setCenter() throws Exception {
		start();
		assertTrue(run("wfill setcenter world -100 -100").contains("Center was set at: -104 and -104"));
		// Without arguments the center comes from the sender's position, which the console lacks.
		assertTrue(run("wfill setcenter").contains("Command can only be done by player"));
		run("join Alex -20 40 worldfiller.fill");
		assertTrue(run("as Alex wfill setcenter").contains("Center was set at: -24 and 40"));
	}

	@Test
	void fillRefusals() throws Exception {
		start();
		assertTrue(run("wfill fill 64").contains("Please set the center first"));
		run("wfill setcenter world 100 200");
		assertTrue(run("wfill fill 64 diamond").contains("/wfill fill <Size> circle"));
		// Twenty ticks with nothing generated show that a refused fill queues no work.
		ticks(20);
		assertEquals(Set.of(), generated());
	}

	@Test
	void speed() throws Exception {
		start();
		run("wfill setspeed 35");
		assertTrue(run("wfill getspeed").contains("Current speed: 35"));
		assertTrue(run("wfill setspeed fast").contains("Speed needs to be an integer"));
	}

	@Test
	void usageAndPermission() throws Exception {
		start();
		assertTrue(run("wfill fly").contains("/wfill setcenter {world} {x} {z}"));
		run("join Bob 0 0");
		// Player messages are printed with a "[to Bob]" prefix, so an empty result means Bob was
		// sent nothing at all.
		assertEquals("", run("as Bob wfill getspeed"));
	}
}
