// Stand-in for the Paper server: a short console server that loads one plugin jar as Paper does, with the world "world". Not part of the plugin.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public static final Logger logger = new Logger("Server", null) {
		@Override
		public void log(LogRecord record) {
			print("[" + record.getLevel() + "] " + record.getMessage());
		}
	};

	public final Map<String, World> worlds = new ConcurrentHashMap<>();
	public final Collection<Player> players = new CopyOnWriteArrayList<>();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private final JavaPlugin plugin;
	private final Set<String> commands;
	private volatile boolean running = true;

	/** Loads and enables the plugin in the jar, or, without one, the plugin on the class path. */
	@SuppressWarnings("unchecked")
	public Server(File jar) throws Exception {
		Bukkit.setServer(this);
		worlds.put("world", new World("world"));
		ClassLoader loader = getClass().getClassLoader();
		if (jar != null) {
			loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, loader);
		}
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Prints to the console, without colour codes. */
	public static void print(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	/** Runs a typed line: stop, join NAME X Z [PERMISSION...], as NAME LINE, or a command. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("stop")) {
			stop();
		} else if (words[0].equals("join") && words.length >= 4) {
			Location location = new Location(worlds.get("world"), Integer.parseInt(words[2]), 64, Integer.parseInt(words[3]));
			players.add(new Player(words[1], location, Set.of(Arrays.copyOfRange(words, 4, words.length))));
			print(words[1] + " joined the game");
		} else if (words[0].equals("as") && words.length >= 3) {
			for (Player player : players) {
				if (player.getName().equals(words[1])) {
					dispatch(player, Arrays.copyOfRange(words, 2, words.length));
				}
			}
		} else if (!words[0].isEmpty()) {
			dispatch(console, words);
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		if (!commands.contains(words[0])) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		try {
			// The result of onCommand is ignored and plugin.yml permissions go unchecked here,
			// while Bukkit checks the command's permission first and sends its usage when
			// onCommand returns false.
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	/** Disables the plugin and saves the worlds. */
	public void stop() {
		// Scheduled tasks are not cancelled here, unlike Bukkit, which cancels a disabled plugin's
		// tasks.
		plugin.onDisable();
		for (World world : worlds.values()) {
			world.save();
		}
		running = false;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args.length > 0 ? new File(args[0]) : null);
		Thread input = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			String line = "";
			while (!line.equals("stop")) {
				String next = line = in.hasNextLine() ? in.nextLine().trim() : "stop";
				server.scheduler.runTaskLater(null, () -> server.handle(next), 0);
			}
		});
		input.setDaemon(true);
		input.start();
		while (server.running) {
			long start = System.currentTimeMillis();
			server.scheduler.tick();
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
		System.exit(0);
	}
}
