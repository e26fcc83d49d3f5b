/*
 * Plugin entry point that wires the /wfill subcommands to Data and starts the chunk filler task.
 * On enable it loads data.yml and, if queued entries remain, resumes with WorldFillerAsync every 5
 * ticks or WorldFiller every tick, chosen by the "Load using Paper async" config flag. A new fill
 * computes its entry list off the main thread, saves it, then schedules the filler; stop and pause
 * work only by clearing the shared queue or flipping Data.pause, which the running tasks read. An
 * optional 40-tick task kicks players without the bypass permission while a fill runs unpaused.
 */
package net.solrorio.WorldFiller;

import java.util.LinkedList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Plugin instance;
	
	
	@Override
	public void onEnable() {
		
		this.saveDefaultConfig();
		
		// Set before Data.load, because Data's static fields call getInstance when that class
		// first loads.
		instance = this;
		
		Data.load();
		
		// A non-empty queue after loading means a fill was interrupted; the saved center and full
		// size feed the resumed task.
		if(!Data.allChunks.isEmpty())
		if(this.getConfig().getBoolean("Load using Paper async")) {
			new WorldFillerAsync(Data.getCenter().getWorld(), Data.getFullSize()).runTaskTimer(this, 5, 5);
		} else {
			new WorldFiller(Data.getCenter().getWorld(), Data.getFullSize()).runTaskTimer(this, 1, 1);
		}
		
		if(this.getConfig().getBoolean("Lock the server while generating"))
		Bukkit.getScheduler().runTaskTimer(this, () -> {
			
			// Runs every 40 ticks after a 40-tick delay; the configured message lines are joined
			// with newlines and their & color codes translated.
			if(!Data.allChunks.isEmpty() && !Data.pause) {
						
				String message = ChatColor.translateAlternateColorCodes('&', String.join("\n", this.getConfig().getStringList("Locked server message")));
				
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(!p.hasPermission(this.getConfig().getString("Bypass lock permission"))){
						p.kickPlayer(message);
					}
				}
				
			} else return;
			
		}, 40, 40);

		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Senders without the permission get no reply, and every path returns true, so Bukkit
		// never prints its own usage text.
		if(sender.hasPermission("worldfiller.fill")) {
					
			// The four-argument form takes world, x and z, so the console can set a center too.
			if(args.length == 4 && args[0].equalsIgnoreCase("setcenter")) {
				
				if (!Data.allChunks.isEmpty()) {
					
					sender.sendMessage(ChatColor.RED + "Can't change while fill is running");
					return true;
					
				}
				
				// Block coordinates are floor-divided by 16 to get the chunk, and the center becomes
				// that chunk's middle block at (8, 255, 8). Example: x 100 gives chunk 6, center x
				// 104; x -100 gives chunk -7, center x -104.
				Chunk c = Bukkit.getWorld(args[1]).getChunkAt(Math.floorDiv(Integer.valueOf(args[2]), 16),
						Math.floorDiv(Integer.valueOf(args[3]), 16));
				Block b = c.getBlock(8, 255, 8);
				Data.setCenter(b.getLocation());
				sender.sendMessage(ChatColor.GREEN + "Center was set at: " + b.getLocation().getBlockX() + " and "
						+ b.getLocation().getBlockZ());
				
				return true;	
			}
			
			// The one-argument form uses the chunk the player stands in, snapped to its middle
			// block like the form above.
			if(args.length == 1 && args[0].equalsIgnoreCase("setcenter")) {
				
				if (!Data.allChunks.isEmpty()) {
					
					sender.sendMessage(ChatColor.RED + "Can't change while fill is running");
					return true;
					
				}
				if(!(sender instanceof Player)) {
					
					sender.sendMessage(ChatColor.RED + "Command can only be done by player");
					return true;
					
				}
				
				Player p = (Player) sender;
				Chunk c = p.getLocation().getChunk();
				Block b = c.getBlock(8, 255, 8);
				Data.setCenter(b.getLocation());
				sender.sendMessage(ChatColor.GREEN + "Center was set at: " + b.getLocation().getBlockX() + " and "
						+ b.getLocation().getBlockZ());
				
				return true;	
			}
			
			// The queue must be empty and a center set before a size is accepted; an optional
			// third argument must be circle.
			if(args.length >= 2 && args[0].equalsIgnoreCase("fill")) {
				
				if(!Data.allChunks.isEmpty()) {
										
					sender.sendMessage(ChatColor.RED + "Can't change while fill is running");
					return true;
					
				}
								
				Location center = Data.getCenter();
				
				if(center == null) {
					
					sender.sendMessage(ChatColor.RED + "Please set the center first");
					sender.sendMessage(ChatColor.RED + "/wfill setcenter");
					return true;
					
				}
				
				int size;
				
				try {
					size = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.RED + "Size needs to be an integer");
					return true;
				}
				
				boolean circle = false;
				
				if(args.length == 3) {
					
					if(!args[2].equalsIgnoreCase("circle")) {
						
						sender.sendMessage(ChatColor.RED + "/wfill fill <Size> circle - If you want a generation in circle");
						return true;
						
					}
					
					sender.sendMessage(ChatColor.GREEN + "Generation will be in a circle!");
					circle = true;
					
				}
				
				Tools.sendToAll("&aWorld generation for &2" + Data.getCenter().getWorld().getName() + " &ais starting...");
				
				// Size is a radius in blocks around the center.
				startWorldFilling(size, circle);
				
				return true;
				
			}
			
			// WorldFiller reads the speed on every loop test, so a change takes effect there
			// during a running fill.
			if(args.length == 2 && args[0].equalsIgnoreCase("setspeed")) {
				
				try {
				
					int speed = Integer.parseInt(args[1]);
					Data.setSpeed(speed);
					sender.sendMessage(ChatColor.GREEN + "Speed was changed");
					
				} catch (Exception e) {

					sender.sendMessage(ChatColor.RED + "Speed needs to be an integer");
					sender.sendMessage(ChatColor.RED + "/wfill setspeed [speed]");
					
				}
				
				return true;
			}
			
			if(args.length == 1 && args[0].equalsIgnoreCase("getspeed")) {
				
				sender.sendMessage(ChatColor.GREEN + "Current speed: " + Data.getSpeed());
				
				return true;
			}
			
			// Clearing the queue is the whole stop: the running filler then finds it empty,
			// reports completion and cancels itself.
			if(args.length == 1 && args[0].equals("stop")) {
				
				if(Data.allChunks.isEmpty()) {
					
					sender.sendMessage(ChatColor.RED + "No fill is running");
					return true;
					
				}
				
				Data.allChunks.clear();
				Tools.sendToAll("&aWorld generation was stopped");
				return true;
				
			}
			// Toggles the flag checked by both fillers and the lock task; the fillers return
			// before counting ticks or reporting progress while it is set.
			if(args.length == 1 && args[0].equals("pause")) {
								
				if(Data.pause) {
					
					Data.pause = false;
					Tools.sendToAll("&aWorld generation was unpaused");
					
				}else {
					
					Data.pause = true;
					Tools.sendToAll("&aWorld generation was paused");
					
				}
				
				return true;
				
			}
			
			// Any other input falls through to this usage list.
			sender.sendMessage(ChatColor.RED + "/wfill fill [size]]");
			
			if(sender instanceof Player) sender.sendMessage(ChatColor.RED + "/wfill setcenter");
			else sender.sendMessage(ChatColor.RED + "/wfill setcenter {world} {x} {z}");
			
			sender.sendMessage(ChatColor.RED + "/wfill setspeed [speed]");
			sender.sendMessage(ChatColor.RED + "/wfill pause");

			
		}
		
		return true;
	}

	/**
	 * Runs the entry calculation and the save on an async thread so a large radius does not stall
	 * the server; the filler task is scheduled from there once the queue is in place.
	 */
	private void startWorldFilling(int size, boolean circle) {
		
		Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
			
			Tools.sendToAll("&cCalculating all chunks...");
			// The list holds block coordinates 16 apart, which the fillers floor-divide into chunk
			// coordinates.
			LinkedList<String> allLocations = Tools.getBlocksInSircle(Data.getCenter(), size, circle);
			Data.setAllChunks(allLocations);
			Tools.sendToAll("&aCalculated " + allLocations.size() + " chunks");
			// Full size is the denominator of the fillers' progress percentage, so it is stored
			// before the filler starts.
			Data.setFullSize(allLocations.size());
			Tools.sendToAll("&cSaving to file...");
			Data.save();
			Tools.sendToAll("&aSaved all chunks to file");
			Tools.sendToAll("&4Started to generate the world...");
			
			if(this.getConfig().getBoolean("Load using Paper async")) {
				new WorldFillerAsync(Data.getCenter().getWorld(), Data.getFullSize()).runTaskTimer(this, 5, 5);
			} else {
				new WorldFiller(Data.getCenter().getWorld(), Data.getFullSize()).runTaskTimer(this, 1, 1);
			}
									
		});
		
	}

	public static Plugin getInstance() {
		return instance;
	}

	/**
	 * Writes the remaining queue on shutdown so onEnable can resume it.
	 */
	@Override
	public void onDisable() {
		
		Data.save();
		
	}
}
