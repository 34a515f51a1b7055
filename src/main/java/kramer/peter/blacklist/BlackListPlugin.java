/*
 * Keeps a global list and per-world lists of blocked item types. It loads them from the plugin
 * config on enable and writes them back on disable. Both lists live in static fields, so the
 * listener and the command handler share them without holding a plugin reference. allowsItem
 * answers for one list at a time, and performCheck combines the global and current-world answers
 * to strip blocked stacks from a player's inventory. The blacklist command lets permitted senders
 * view and edit the lists in memory, and those edits reach the config only on the next disable.
 */
package kramer.peter.blacklist;

import java.util.ArrayList;
import java.util.HashMap;

import kramer.peter.blacklist.item.BlockableItem;
import kramer.peter.blacklist.listener.EventListener;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class BlackListPlugin extends JavaPlugin {
	
	/**
	 * Prefix for player messages: the plugin name in brackets, then RESET so that any text
	 * appended after it starts with default colouring.
	 */
	public static final String TAG = ChatColor.DARK_GRAY + "[" + ChatColor.DARK_GREEN + "BlackList" + ChatColor.GRAY + "] " + ChatColor.RESET;
	
	/**
	 * Keyed by world name, and a world with no key has no local blocks. Lists may hold duplicates,
	 * because loading and the add commands append without checking.
	 */
	public static final HashMap<String, ArrayList<BlockableItem>> WORLD_SPECIFIC = new HashMap<String, ArrayList<BlockableItem>>();
	public static final ArrayList<BlockableItem> GLOBAL = new ArrayList<BlockableItem>();
	
	@Override
	public void onEnable() {
		// Loading runs before the listener is registered, so any event it handles already sees the
		// configured lists.
		loadBlackList();
		getServer().getPluginManager().registerEvents(new EventListener(), this);
	}
	
	@Override
	public void onDisable() {
		saveBlackList();
	}
	
	@SuppressWarnings("unchecked")
	private void loadBlackList() {
		// Writes the bundled default config only if no config file exists yet, and leaves an
		// existing file as it is.
		saveDefaultConfig();
		
		ArrayList<String> list = (ArrayList<String>) getConfig().getList("blocked");
		// Entries that fromString rejects, such as one with a missing or non-numeric modifier, are
		// dropped without notice.
		for (Object item : list) {
			BlockableItem bitem = BlockableItem.fromString(item.toString());
			if (bitem != null) GLOBAL.add(bitem);
		}
		
		// getKeys(false) yields only the direct children of the section, taken here as world
		// names. Each name gets a fresh list.
		for (String world : getConfig().getConfigurationSection("world_specific").getKeys(false)) {
			WORLD_SPECIFIC.put(world, new ArrayList<BlockableItem>());
			list = (ArrayList<String>) getConfig().getConfigurationSection("world_specific").getList(world);
			for (Object item : list) {
				BlockableItem bitem = BlockableItem.fromString(item.toString());
				if (bitem != null) WORLD_SPECIFIC.get(world).add(bitem);
			}
	    }
	}
	
	/**
	 * Turns each item into its NAME#modifier form, which is the same form fromString parses on
	 * load.
	 */
	private String[] convertToStrings(ArrayList<BlockableItem> items) {
		String[] value = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			value[i] = items.get(i).toString();
		}
		return value;
	}
	
	private void saveBlackList() {
		// Only worlds currently loaded on the server are written. A world_specific key for an
		// unloaded world keeps whatever value the config already held.
		for (World world : getServer().getWorlds()) {
			if (WORLD_SPECIFIC.containsKey(world.getName())) this.getConfig().getConfigurationSection("world_specific").set(world.getName(), convertToStrings(WORLD_SPECIFIC.get(world.getName())));
		}
		getConfig().set("blocked", convertToStrings(GLOBAL));
		this.saveConfig();
	}
	
	/**
	 * A null world checks only the global list, and a non-null world checks only that world's
	 * list, so callers that need both call this twice. A null item, as made from an empty
	 * inventory slot, is allowed, as is any item in a world that has no list.
	 */
	public static boolean allowsItem(BlockableItem item, World world) {
		if (item == null) return true;
		if (world == null) {
			for (BlockableItem blocked : GLOBAL) {
				if (blocked.equals(item)) {
					return false;
				}
			}
			return true;
		} else {
			if (WORLD_SPECIFIC.containsKey(world.getName())) {
				for (BlockableItem blocked : WORLD_SPECIFIC.get(world.getName())) {
					if (blocked.equals(item)) {
						return false;
					}
				}
				return true;
			}
			return true;
		}
	}
	
	public static void performCheck(Player player) {
		// Players with blacklist.bypass keep everything and get no message.
		if (player.hasPermission("blacklist.bypass")) return;
		int removed = 0;
		// getContents includes empty slots as null. fromItemStack turns those into null, which
		// allowsItem accepts, so empty slots are not removed.
		for (ItemStack stack : player.getInventory().getContents()) {
			if (!allowsItem(BlockableItem.fromItemStack(stack), null) || !allowsItem(BlockableItem.fromItemStack(stack), player.getWorld())) {
				// The count is in items, not stacks: a blocked stack of 16 plus a blocked stack of
				// 4 of another type reports 20.
				removed += stack.getAmount();
				player.getInventory().remove(stack);
			}
		}
		if (removed > 0) player.sendMessage(TAG + ChatColor.RED + "" + removed + " blocked item(s) removed from your inventory.");
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes the server print the command's usage text. Each recognised
		// subcommand instead replies itself and returns true.
		if (command.getName().equalsIgnoreCase("blacklist")) {
			if (args.length < 1) return false;
			if (args[0].equalsIgnoreCase("list")) {
				if (!sender.hasPermission("blacklist.list")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				String message = "";
				message += ChatColor.GRAY + "Global blacklist:\n";
				for (BlockableItem item : GLOBAL) {
					message += "  - " + item.toString() + "\n";
				}
				// The world section appears only for a player standing in a world that has a list,
				// so console senders see just the global list.
				if (sender instanceof Player && WORLD_SPECIFIC.containsKey(((Player) sender).getWorld().getName())) {
					message += ChatColor.GRAY + "Blacklisted in this world:\n";
					for (BlockableItem item : WORLD_SPECIFIC.get(((Player) sender).getWorld().getName())) {
						message += "  - " + item.toString() + "\n";
					}
				}
				sender.sendMessage(message);
				return true;
			} else if (args[0].equalsIgnoreCase("addglobal")) {
				if (!sender.hasPermission("blacklist.addglobal")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				if (args.length < 2) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist addglobal <id/name>#<modifier>");
					return true;
				}
				// The argument must be an id or name, a #, and an integer modifier, as in STONE#0.
				// Anything else prints the usage line.
				BlockableItem added = BlockableItem.fromString(args[1]);
				if (added == null) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist addglobal <id/name>#<modifier>");
					return true;
				}
				GLOBAL.add(added);
				sender.sendMessage(ChatColor.GREEN + "Successfully blacklisted " + added.toString());
				return true;
			} else if (args[0].equalsIgnoreCase("rmglobal")) {
				if (!sender.hasPermission("blacklist.rmglobal")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				if (args.length < 2) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist rmglobal <id/name>#<modifier>");
					return true;
				}
				BlockableItem removed = BlockableItem.fromString(args[1]);
				if (removed == null) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist rmglobal <id/name>#<modifier>");
					return true;
				}
				// The index loop removes only the first equal entry, so if the item was added
				// twice, one copy remains.
				for (int i = 0; i < GLOBAL.size(); i++) {
					if (GLOBAL.get(i).equals(removed)) {
						GLOBAL.remove(i);
						sender.sendMessage(ChatColor.GREEN + "Successfully unlisted " + removed.toString());
						return true;
					}
				}
				sender.sendMessage(ChatColor.GREEN + "Successfully unlisted " + removed.toString());
				return true;
			} else if (args[0].equalsIgnoreCase("addlocal")) {
				if (!sender.hasPermission("blacklist.addlocal")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				// Local edits target the sender's current world, which a console sender does not
				// have.
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You must be a player to edit local blacklists.");
					return true;
				}
				if (args.length < 2) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist addlocal <id/name>#<modifier>");
					return true;
				}
				BlockableItem added = BlockableItem.fromString(args[1]);
				if (added == null) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist addlocal <id/name>#<modifier>");
					return true;
				}
				Player player = (Player) sender;
				// Creates the world's list on first use so the add below has a target.
				if (!WORLD_SPECIFIC.containsKey(player.getWorld().getName())) WORLD_SPECIFIC.put(player.getWorld().getName(), new ArrayList<BlockableItem>());
				WORLD_SPECIFIC.get(player.getWorld().getName()).add(added);
				sender.sendMessage(ChatColor.GREEN + "Successfully blacklisted " + added.toString());
				return true;
			} else if (args[0].equalsIgnoreCase("rmlocal")) {
				if (!sender.hasPermission("blacklist.rmlocal")) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You must be a player to edit local blacklists.");
					return true;
				}
				if (args.length < 2) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist rmlocal <id/name>#<modifier>");
					return true;
				}
				BlockableItem removed = BlockableItem.fromString(args[1]);
				if (removed == null) {
					sender.sendMessage(ChatColor.GRAY + "/blacklist rmlocal <id/name>#<modifier>");
					return true;
				}
				Player player = (Player) sender;
				// Removing also creates an empty list for the world, so that world gets a
				// world_specific entry on the next save.
				if (!WORLD_SPECIFIC.containsKey(player.getWorld().getName())) WORLD_SPECIFIC.put(player.getWorld().getName(), new ArrayList<BlockableItem>());
				for (int i = 0; i < WORLD_SPECIFIC.get(player.getWorld().getName()).size(); i++) {
					if (WORLD_SPECIFIC.get(player.getWorld().getName()).get(i).equals(removed)) {
						WORLD_SPECIFIC.get(player.getWorld().getName()).remove(i);
						sender.sendMessage(ChatColor.GREEN + "Successfully unlisted " + removed.toString());
						return true;
					}
				}
				sender.sendMessage(ChatColor.GREEN + "Successfully unlisted " + removed.toString());
				return true;
			}
			return false;
		}
		return true;
	}

}
