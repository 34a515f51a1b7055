// Stand-in for the Bukkit API, not served here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	
	private final Block block;
	private boolean cancelled;
	
	public BlockPlaceEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getBlockPlaced() {
		return block;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Only stores the flag, unlike Bukkit, where cancelling stops the block being placed.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
