// Stand-in for the Bukkit API, not served here: a player as the stand-in server makes one.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	
	private final String name;
	private final World world;
	private final Set<String> permissions;
	private final PlayerInventory inventory;
	private final PrintStream out;
	
	public Player(String name, World world, Set<String> permissions, PlayerInventory inventory, PrintStream out) {
		this.name = name;
		this.world = world;
		this.permissions = permissions;
		this.inventory = inventory;
		this.out = out;
	}
	
	public World getWorld() {
		return world;
	}
	
	public PlayerInventory getInventory() {
		return inventory;
	}
	
	/**
	 * This is true only for names given when joining; operator status and plugin.yml defaults play
	 * no part, unlike Bukkit.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

}
