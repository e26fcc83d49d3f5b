// Stand-in for a Bukkit configuration with flat keys, read and written as YAML: not part of the plugin.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keys are flat here: a dotted key names no nested section, unlike Bukkit.
 */
public abstract class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public boolean isSet(String key) {
		return values.get(key) != null;
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		// Every item becomes a string, null too, while Bukkit keeps only strings and primitive
		// wrappers.
		if (values.get(key) instanceof List<?> value) {
			for (Object item : value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void load(File file) throws IOException {
		try (Reader reader = new FileReader(file)) {
			Map<String, Object> loaded = new Yaml().load(reader);
			values = loaded == null ? new LinkedHashMap<>() : loaded;
		}
	}

	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	public void save(File file) throws IOException {
		try (Writer writer = new FileWriter(file)) {
			writer.write(saveToString());
		}
	}
}
