// Stand-in for the Bukkit API, not served here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	
	private final Material type;
	private final int amount;
	private final short durability;
	
	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}
	
	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}
	
	public Material getType() {
		return type;
	}
	
	public int getAmount() {
		return amount;
	}
	
	public short getDurability() {
		return durability;
	}
	
	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && other.toString().equals(toString());
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
	/**
	 * Gives 32 STONE#0 for 32 stone of durability 0, not Bukkit's ItemStack{STONE x 32}; equals
	 * and hashCode rest on this text.
	 */
	@Override
	public String toString() {
		return amount + " " + type + "#" + durability;
	}

}
