// Stand-in for the Bukkit API, not served here: a player's 36 slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class PlayerInventory {
	
	private final ItemStack[] contents = new ItemStack[36];
	
	public ItemStack[] getContents() {
		return contents.clone();
	}
	
	public void addItem(ItemStack stack) {
		contents[Arrays.asList(contents).indexOf(null)] = stack;
	}
	
	/** Empties every slot that holds a matching stack. */
	public void remove(ItemStack stack) {
		for (int i = 0; i < contents.length; i++) {
			if (stack.equals(contents[i])) contents[i] = null;
		}
	}
	
	@Override
	public String toString() {
		return Arrays.stream(contents).filter(Objects::nonNull).collect(Collectors.toList()).toString();
	}

}
