/*
 * Keeps the fill state in data.yml under the plugin's data folder: the center as a "world x z"
 * string, the speed, the full size and, under ChunksLeft, the queue of entries still to generate.
 * The queue and the pause flag are public statics that Main, WorldFiller and WorldFillerAsync read
 * and change directly, and an empty queue is what they all treat as no fill running. The static
 * fields call Main.getInstance() when the class first loads, so Data must not be touched before
 * Main.onEnable sets the instance.
 */
package net.solrorio.WorldFiller;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {

	static File directory = new File(Main.getInstance().getDataFolder(), File.separator);
	static File f = new File(directory, File.separator + "data.yml");
	static FileConfiguration pd = YamlConfiguration.loadConfiguration(f);

	public static Boolean pause = false;
	public static LinkedList<String> allChunks = new LinkedList<>();
	
	public static void setCenter(Location l) {
		pd.set("center", l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockZ());
	}

	public static Location getCenter() {
		// Splits the stored string on spaces into world name, x and z; Y is fixed at 255 and the
		// world is looked up by name.
		if(pd.isSet("center")) {
			World w = Bukkit.getWorld(pd.getString("center").split(" ")[0]);
			int x = Integer.parseInt(pd.getString("center").split(" ")[1]);
			int z = Integer.parseInt(pd.getString("center").split(" ")[2]);
			return new Location(w, x, 255, z);
		}
		return null;
	}
	
	public static void setAllChunks(LinkedList<String> chunks) {
		allChunks = chunks;
	}

	private static void getAllChunks() {
		
		// When ChunksLeft is absent, the current queue is left as it is.
		if(pd.isSet("ChunksLeft")) {
			
			allChunks = new LinkedList<String>();
						
				for(String xz : pd.getStringList("ChunksLeft")) {
					
					allChunks.add(xz);	
					
				}
			
		} else return;
		
	}
	
	public static void setSpeed (int time) {
		
		pd.set("speed", time);
		
	}
	
	public static int getSpeed () {
		
		if(pd.isSet("speed")) return pd.getInt("speed");
		
		// 20 is the per-tick budget in milliseconds that WorldFiller uses when no speed was set.
		return 20;
		
	}
	
	public static int getFullSize () {
		
		if(pd.isSet("Full size")) return pd.getInt("Full size");
		
		return 0;
		
	}
	
	public static void setFullSize (int size) {
		
		pd.set("Full size", size);
		
	}
	
	public static void load() {
		
		if(!directory.exists())
			directory.mkdir();
		if(!f.exists()) {			
			try {
				f.createNewFile();
			} catch(Exception e) {e.printStackTrace();}
		}
		try {
			// Reloads from disk once the file exists, then restores the queue so a restarted
			// server can resume the fill.
			pd.load(f);
			getAllChunks();
		}catch(Exception e) {e.printStackTrace();}
		
	}

	public static void save() {		

		try {

			// Unlike saveAsync, this stores the live list and writes the file on the calling
			// thread.
			pd.set("ChunksLeft", allChunks);
			pd.save(f);
			
		} catch(IOException e) {e.printStackTrace();}
		
	}
	
	public static void saveAsync() {

		// Copies the queue and serializes data.yml on the calling thread, so the async task only
		// writes that snapshot while ticks keep polling the live list.
		pd.set("ChunksLeft", new LinkedList<>(allChunks));
		String snapshot = pd.saveToString();
		Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
			try {

				Files.writeString(f.toPath(), snapshot);
			
		} catch(IOException e) {e.printStackTrace();}
		});
		
	}
	
}
