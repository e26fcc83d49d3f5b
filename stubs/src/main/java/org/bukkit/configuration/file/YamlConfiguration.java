// Stand-in for Bukkit's YAML configuration: not part of the plugin.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

public class YamlConfiguration extends FileConfiguration {

	/** A file that is missing or can't be read gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.isFile()) {
				config.load(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
}
