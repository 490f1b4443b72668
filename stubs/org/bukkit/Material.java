// Stand-in of the Bukkit API, with the 1.12 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), STAINED_GLASS_PANE(160), BARRIER(166), ARROW(262), BONE(352), BLAZE_ROD(369), BANNER(425);

	private final int id;

	Material(int id) { this.id = id; }
	public int getId() { return id; }

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id) return m;
		return null;
	}
}
