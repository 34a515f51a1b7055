// Stand-in for the Bukkit API, not served here: a handful of materials with their numeric ids.
package org.bukkit;

public enum Material {
	STONE(1), DIRT(3), COBBLESTONE(4), TNT(46), DIAMOND_SWORD(276);
	
	private final int id;
	
	Material(int id) {
		this.id = id;
	}
	
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
	
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) return material;
		}
		return null;
	}

}
