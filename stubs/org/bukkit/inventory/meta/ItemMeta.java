// Stand-in of the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public void setDisplayName(String name) { displayName = name; }
	public String getDisplayName() { return displayName; }
	public boolean hasDisplayName() { return displayName != null; }
	public void setLore(List<String> lore) { this.lore = lore; }
	/**
	 * Returns the list as set, not a copy as Bukkit does.
	 */
	public List<String> getLore() { return lore; }
}
