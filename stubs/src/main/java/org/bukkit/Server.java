// Stand-in for a Bukkit server, not served here: loads one plug-in and runs console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;
	
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}
		
		public void sendMessage(String message) {
			out.println(message);
		}
	};
	
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		worlds.put("world", new World("world"));
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.console(line.trim());
		server.disable();
	}
	
	/** Reads plugin.yml from the loader, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		out.println("Enabled " + description.get("name") + " " + description.get("version"));
	}
	
	public void disable() {
		// Listeners stay registered after onDisable, unlike Bukkit, which unregisters a disabled
		// plug-in's handlers.
		plugin.onDisable();
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}
	
	public void console(String line) {
		String[] words = line.split(" +");
		try {
			switch (words[0]) {
			case "join":
				PlayerInventory inventory = players.containsKey(words[1]) ? player(words[1]).getInventory() : new PlayerInventory();
				Player player = new Player(words[1], worlds.computeIfAbsent(words[2], World::new), new HashSet<String>(Arrays.asList(words).subList(3, words.length)), inventory, out);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "give":
				player(words[1]).getInventory().addItem(stack(words[2], words[3]));
				break;
			case "inv":
				out.println(words[1] + " holds " + player(words[1]).getInventory());
				break;
			case "open":
				pluginManager.callEvent(new InventoryOpenEvent(player(words[1])));
				break;
			case "close":
				pluginManager.callEvent(new InventoryCloseEvent(player(words[1])));
				break;
			case "click":
				pluginManager.callEvent(new InventoryClickEvent(player(words[1])));
				break;
			case "drop":
				pluginManager.callEvent(new PlayerDropItemEvent(player(words[1])));
				break;
			case "pickup":
				ItemStack stack = stack(words[2], words[3]);
				PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(player(words[1]), new Item(stack));
				pluginManager.callEvent(pickup);
				if (!pickup.isCancelled()) pickup.getPlayer().getInventory().addItem(stack);
				out.println(pickup.isCancelled() ? "pickup cancelled" : "picked up " + stack);
				break;
			case "place":
				BlockPlaceEvent place = new BlockPlaceEvent(player(words[1]), new Block(material(words[2])));
				pluginManager.callEvent(place);
				out.println(place.isCancelled() ? "placing cancelled" : "placed " + words[2]);
				break;
			default:
				if (words[0].endsWith(":")) dispatch(player(words[0].substring(0, words[0].length() - 1)), line.substring(words[0].length()).trim());
				else dispatch(console, line);
			}
		} catch (RuntimeException e) {
			out.println("Bad line: " + e);
		}
	}
	
	/** When the plug-in returns false the sender gets the usage from plugin.yml. */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		String name = words[0].toLowerCase();
		if (!commands.containsKey(name)) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// The usage is sent as it stands, in one message, whereas Bukkit replaces <command>
			// with the label and sends each line separately.
			sender.sendMessage((String) commands.get(name).get("usage"));
		}
	}
	
	private Player player(String name) {
		if (!players.containsKey(name)) throw new IllegalArgumentException("no player " + name + " has joined");
		return players.get(name);
	}
	
	private ItemStack stack(String item, String amount) {
		String[] parts = item.split("#");
		return new ItemStack(material(parts[0]), Integer.parseInt(amount), Short.parseShort(parts[1]));
	}
	
	private Material material(String name) {
		Material material = name.matches("\\d+") ? Material.getMaterial(Integer.parseInt(name)) : Material.getMaterial(name.toUpperCase());
		if (material == null) throw new IllegalArgumentException("unknown material " + name);
		return material;
	}

}
