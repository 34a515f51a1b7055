// Stand-in for the Bukkit API, not served here.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerPickupItemEvent extends Event {
	
	private final Item item;
	private boolean cancelled;
	
	public PlayerPickupItemEvent(Player player, Item item) {
		super(player);
		this.item = item;
	}

	public Item getItem() {
		return item;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Only stores the flag, unlike Bukkit, where cancelling stops the player picking the item up.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
