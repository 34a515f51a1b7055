// Stand-in for the Bukkit API, not served here: a map of a YAML file; changes write through to it.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	
	private final Map<String, Object> values;
	
	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}
	
	public List<?> getList(String path) {
		return (List<?>) values.get(path);
	}
	
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return new ConfigurationSection((Map<String, Object>) values.get(path));
	}
	
	/** Deep keys are not served. */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
	
	/** An array is saved as a YAML list. */
	public void set(String path, Object value) {
		values.put(path, value instanceof Object[] ? new ArrayList<Object>(Arrays.asList((Object[]) value)) : value);
	}

}
