/*
 * Builds the list of entries a fill will visit and broadcasts progress to players. Entries are "x
 * z" strings of block coordinates stepped 16 blocks from the center; the messaging helpers
 * translate & color codes, and sendToAll reaches only holders of worldfiller.fill plus the server
 * log.
 */
package net.solrorio.WorldFiller;

import java.util.LinkedList;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Tools {

	/**
	 * Walks four quadrants outward from the center in 16-block steps with exclusive bounds: with
	 * center x 104 and size 32, x takes 104 and 120 going up (stopping before 136) and 104 and 88
	 * going down (stopping before 72), and z does the same inside each x.
	 */
	public static LinkedList<String> getBlocksInSircle(Location l, int size, boolean circle) {

		LinkedList<String> arr = new LinkedList<>();

		int x1 = l.getBlockX();
		int z1 = l.getBlockZ();

		int x_min = x1 - size;
		int x_max = x1 + size;

		int z_min = z1 - size;
		int z_max = z1 + size;

		// Circle mode keeps a point only when its straight-line distance from the center is at
		// most size; with size 40, offset (32, 16) at about 35.8 stays and (32, 32) at about 45.3
		// is dropped.
		if (circle) {

			for (int x = x1; x < x_max; x = x + 16){
				
				for (int z = z1; z < z_max; z = z + 16) {

					double distance = Math.sqrt(Math.pow(x1 - x, 2) + Math.pow(z1 - z, 2));

					if (!(distance > size))
						arr.add(x + " " + z);

				}

				for (int z = z1; z > z_min; z = z - 16) {

					double distance = Math.sqrt(Math.pow(x1 - x, 2) + Math.pow(z1 - z, 2));

					if (!(distance > size))
						arr.add(x + " " + z);

				}

			}

			for (int x = x1; x > x_min; x = x - 16) {

				for (int z = z1; z < z_max; z = z + 16) {

					double distance = Math.sqrt(Math.pow(x1 - x, 2) + Math.pow(z1 - z, 2));

					if (!(distance > size))
						arr.add(x + " " + z);
				}

				for (int z = z1; z > z_min; z = z - 16) {

					double distance = Math.sqrt(Math.pow(x1 - x, 2) + Math.pow(z1 - z, 2));

					if (!(distance > size))
						arr.add(x + " " + z);
				}

			}

			return arr;

		} else {

			for (int x = x1; x < x_max; x = x + 16) {

				for (int z = z1; z < z_max; z = z + 16) {
					arr.add(x + " " + z);
				}

				for (int z = z1; z > z_min; z = z - 16) {

					arr.add(x + " " + z);
				}

			}

			for (int x = x1; x > x_min; x = x - 16) {

				for (int z = z1; z < z_max; z = z + 16) {
					arr.add(x + " " + z);
				}

				for (int z = z1; z > z_min; z = z - 16) {

					arr.add(x + " " + z);
				}

			}

			return arr;

		}
	}

	public static void sendToAllTitle(String title, String subtitle) {
		
		for(Player p : Bukkit.getOnlinePlayers()) {
			
			p.sendTitle(ChatColor.translateAlternateColorCodes('&', title),
					ChatColor.translateAlternateColorCodes('&', subtitle), 20, 60, 20);
			
		}
		
	}
	
	public static void sendToAllAction(String message) {
		
		for(Player p : Bukkit.getOnlinePlayers()) {
						
			p.sendActionBar(ChatColor.translateAlternateColorCodes('&', message));
			
		}
		
	}
	
	 public static void sendToAll(String message) {
		 
		 String prefix = "&0&l[ &4World&cFiller &0&l] ";
		 
	 	for(Player p : Bukkit.getOnlinePlayers()) {
	 		
	 		if(p.hasPermission("worldfiller.fill"))
	 		p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + message));
	 		
	 	}	 	
	 	
	 		Bukkit.getLogger().log(Level.INFO, ChatColor.translateAlternateColorCodes('&', prefix + message));
	 	
	 }
	
}
