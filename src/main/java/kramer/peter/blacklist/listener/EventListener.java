/*
 * Re-runs the inventory sweep whenever a player joins, opens, closes or clicks an inventory, drops
 * an item, picks one up or places a block, so a blocked item is removed soon after it arrives.
 * Pickup and placement also cancel the event itself when the item involved is blocked. That check
 * covers both the global list and the player's world list, and it skips players with the bypass
 * permission.
 */
package kramer.peter.blacklist.listener;

import kramer.peter.blacklist.BlackListPlugin;
import kramer.peter.blacklist.item.BlockableItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {
	
	@EventHandler
	public void handle(PlayerJoinEvent evt) {
		BlackListPlugin.performCheck(evt.getPlayer());
	}
	
	@EventHandler
	public void handle(InventoryOpenEvent evt) {
		// The event supplies a HumanEntity, and this cast takes it to be a Player.
		BlackListPlugin.performCheck((Player) evt.getPlayer());
	}
	
	@EventHandler
	public void handle(InventoryCloseEvent evt) {
		BlackListPlugin.performCheck((Player) evt.getPlayer());
	}
	
	@EventHandler
	public void handle(InventoryClickEvent evt) {
		BlackListPlugin.performCheck((Player) evt.getWhoClicked());
	}
	
	@EventHandler
	public void handle(PlayerDropItemEvent evt) {
		BlackListPlugin.performCheck(evt.getPlayer());
	}
	
	@EventHandler
	public void handle(PlayerPickupItemEvent evt) {
		// The picked-up stack is not in the inventory yet, so the sweep cannot see it. The ground
		// stack is tested here instead, and the pickup is cancelled if it is blocked.
		BlackListPlugin.performCheck(evt.getPlayer());
		if (!evt.getPlayer().hasPermission("blacklist.bypass")) {
			if (!BlackListPlugin.allowsItem(BlockableItem.fromItemStack(evt.getItem().getItemStack()), null) || !BlackListPlugin.allowsItem(BlockableItem.fromItemStack(evt.getItem().getItemStack()), evt.getPlayer().getWorld())) {
				evt.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void handle(BlockPlaceEvent evt) {
		BlackListPlugin.performCheck(evt.getPlayer());
		if (!evt.getPlayer().hasPermission("blacklist.bypass")) {
			// The stack is rebuilt from the block type alone, so its durability is zero, and only
			// entries with modifier 0 match a placed block.
			if (!BlackListPlugin.allowsItem(BlockableItem.fromItemStack(new ItemStack(evt.getBlockPlaced().getType())), null) || !BlackListPlugin.allowsItem(BlockableItem.fromItemStack(new ItemStack(evt.getBlockPlaced().getType())), evt.getPlayer().getWorld())) {
				evt.setCancelled(true);
			}
		}
	}

}
