// Stand-in for the Bukkit plugin type: not part of the plugin.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

	File getDataFolder();
}
