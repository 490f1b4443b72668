// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36], extraContents = new ItemStack[1];
	/** The held slot, set by the host. */
	public int held;

	/** A copy, as is getExtraContents (the off-hand). */
	public ItemStack[] getContents() { return contents.clone(); }
	public ItemStack[] getExtraContents() { return extraContents.clone(); }
	public void setContents(ItemStack[] items) { contents = items.clone(); }
	public void setExtraContents(ItemStack[] items) { extraContents = items.clone(); }
	public ItemStack getItem(int slot) { return contents[slot]; }
	public void setItem(int slot, ItemStack item) { contents[slot] = item; }

	public void clear() {
		Arrays.fill(contents, null);
		Arrays.fill(extraContents, null);
	}
}
