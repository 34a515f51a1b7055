// Stand-in for the Bukkit API, not served here: the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), RESET('r');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00a7" + code;
	}

}
