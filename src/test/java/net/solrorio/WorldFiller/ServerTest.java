package net.solrorio.WorldFiller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;

import standin.Server;

/**
 * Runs the plugin in the stand-in server as it loads it, in target/, with the test's thread as the
 * main thread.
 */
abstract class ServerTest {

	static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	static {
		// Captures everything Server.print writes. Stack traces go to System.err and are not
		// captured.
		System.setOut(new PrintStream(output, true));
	}

	Server server;
	World world;
	int mark;

	@BeforeEach
	void clean() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order deletes children before their folders, so each delete is of a file
				// or an empty folder.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
	}

	/** Starts a server with the plugin's config, where the switches named are turned on. */
	void start(String... switches) throws Exception {
		File config = new File("plugins/WorldFiller/config.yml");
		// Written only when missing, so switches apply on the first start after clean. A restart
		// keeps the files as they are.
		if (!config.exists()) {
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				for (String key : switches) {
					// A key not written as "key: false" is left unchanged, without error.
					text = text.replace(key + ": false", key + ": true");
				}
				config.getParentFile().mkdirs();
				Files.writeString(config.toPath(), text);
			}
		}
		server = new Server(null);
		world = Bukkit.getWorld("world");
	}

	/** Runs a line typed in the server's console and returns what it printed meanwhile. */
	String run(String line) {
		mark = output.size();
		server.handle(line);
		return printed();
	}

	/** What the console printed since the last line run. */
	String printed() {
		return output.toString().substring(mark);
	}

	/** Ticks until the console shows the text, since the last line run. */
	void tickUntil(String text) throws Exception {
		for (int i = 0; !printed().contains(text); i++) {
			// Fails after 2000 ticks and shows what was printed.
			assertTrue(i < 2000, "No \"" + text + "\" in:\n" + printed());
			ticks(1);
		}
	}

	void ticks(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			server.scheduler.tick();
			// The pause gives threads started by async tasks time to run.
			Thread.sleep(2);
		}
	}

	/** The generated chunks within 20 chunks of 0, 0, as "x z". */
	Set<String> generated() {
		Set<String> chunks = new TreeSet<>();
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				if (world.isChunkGenerated(x, z)) {
					chunks.add(x + " " + z);
				}
			}
		}
		return chunks;
	}

	static Set<String> square(int from, int to, int zFrom, int zTo) {
		Set<String> chunks = new TreeSet<>();
		for (int x = from; x <= to; x++) {
			for (int z = zFrom; z <= zTo; z++) {
				chunks.add(x + " " + z);
			}
		}
		return chunks;
	}
}
