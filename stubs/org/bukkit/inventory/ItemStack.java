// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type.getId()); }
	public ItemStack(int id) { this(id, 1); }
	public ItemStack(int id, int amount) { this(id, amount, (short) 0); }

	public ItemStack(int id, int amount, short durability) {
		type = Material.getMaterial(id);
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() { return type; }
	public short getDurability() { return durability; }
	public boolean hasItemMeta() { return meta != null; }
	/**
	 * Returns the stored meta itself, not a copy as Bukkit does. With none set, it returns a new
	 * meta that is not attached to the stack.
	 */
	public ItemMeta getItemMeta() { return meta != null ? meta : new ItemMeta(); }
	public void setItemMeta(ItemMeta meta) { this.meta = meta; }
}
