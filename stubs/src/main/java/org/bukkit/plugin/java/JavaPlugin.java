// Stand-in for the Bukkit API, not served here: the base of a plug-in; config.yml is read and written with SnakeYAML.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	
	private Server server;
	private File configFile;
	private Map<String, Object> config;
	
	/** Called by the server before onEnable. */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	
	public Server getServer() {
		return server;
	}
	
	public ConfigurationSection getConfig() {
		return new ConfigurationSection(values());
	}
	
	private Map<String, Object> values() {
		if (config == null) {
			// A missing or unreadable config.yml throws here, unlike Bukkit, whose getConfig then
			// gives an empty configuration.
			try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
				config = new Yaml().load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
	
	/** Copies the jar's config.yml unless one is there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(configFile.toPath())) {
			new Yaml(options).dump(values(), writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
