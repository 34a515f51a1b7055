// Stand-in for the Bukkit API, not served here: the base of the events, each about one player.
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {
	
	private final Player player;
	
	protected Event(Player player) {
		this.player = player;
	}
	
	public Player getPlayer() {
		return player;
	}

}
