/*
 * Pairs a material with an integer modifier, which is the unit the blacklist stores and compares.
 * fromString parses the NAME#modifier text used in config and commands, toString writes it back,
 * and fromItemStack takes an inventory stack's type and durability.
 */
package kramer.peter.blacklist.item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlockableItem {
	
	private Material material;
	private int modifier;
	
	public BlockableItem(Material material, int modifier) {
		this.material = material;
		this.modifier = modifier;
	}
	
	public int getModifier() {
		return this.modifier;
	}
	
	public Material getType() {
		return this.material;
	}
	
	/**
	 * Overloads Object.equals rather than overriding it. Callers that pass a BlockableItem get
	 * this type-and-modifier comparison.
	 */
	public boolean equals(BlockableItem item) {
		if (item.getModifier() == this.getModifier() && item.getType().equals(this.getType())) return true;
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public static BlockableItem fromString(String source) {
		// split drops trailing empty parts, so STONE# yields one part and returns null, as does
		// a#b#c with its three parts.
		String[] split = source.split("#");
		if (split.length != 2) return null;
		String id = split[0];
		String modifier = split[1];
		if (isNumeric(modifier)) {
			Material material;
			// An id that parses as an int is looked up by numeric id, and anything else by name.
			// An unknown id gives null.
			if (isNumeric(id)) material = Material.getMaterial(Integer.parseInt(id));
			else material = Material.getMaterial(id);
			if (material == null) return null;
			return new BlockableItem(material, Integer.parseInt(modifier));
		} else {
			return null;
		}
	}
	
	public static BlockableItem fromItemStack(ItemStack source) {
		if (source == null) return null;
		return new BlockableItem(source.getType(), source.getDurability());
	}
	
	private static boolean isNumeric(String string) {
		try {
			Integer.parseInt(string);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return this.getType().toString() + "#" + this.getModifier();
	}

}
