/*
 * Wraps one ItemStack and edits its display name and lore through chained calls, each of which
 * reads the stack's meta, changes it and writes it back. build returns the same wrapped stack
 * object, so later calls on this wrapper still change an item that has already been handed out.
 */
package me.Fenvetix.MineCopter;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class CustomItem {

	public ItemStack stack;

	@SuppressWarnings("deprecation")
	public CustomItem(int id, int subid, int amount) {
		// The subid becomes the stack's durability (data value); for example, 14 gives the pane
		// that HelicopterHelper treats as the stop control.
		this.stack = new ItemStack(id, amount, (short) subid);
	}

	@SuppressWarnings("deprecation")
	public CustomItem(Material mat, int subid, int amount) {
		this.stack = new ItemStack(mat.getId(), amount, (short) subid);
	}

	public CustomItem(ItemStack is) {
		this.stack = is;
	}

	@SuppressWarnings("deprecation")
	public CustomItem(int id) {
		this.stack = new ItemStack(id);
	}

	@SuppressWarnings("deprecation")
	public CustomItem(Material mat) {
		this.stack = new ItemStack(mat.getId());
	}

	@SuppressWarnings("deprecation")
	public CustomItem(int id, int amount) {
		this.stack = new ItemStack(id, amount);
	}

	@SuppressWarnings("deprecation")
	public CustomItem(Material mat, int amount) {
		this.stack = new ItemStack(mat.getId(), amount);
	}

	public void loadItem(ItemStack is) {
		this.stack = is;
	}

	public CustomItem setDisplayName(String s) {
		ItemMeta meta = getMeta();
		meta.setDisplayName(s);
		updateMeta(meta);
		return this;
	}

	/**
	 * Unlike setDisplayName, this also replaces the lore with an empty list, and it edits the
	 * given stack in place before returning it.
	 */
	public static ItemStack rename(String str, ItemStack stack) {
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(str);
		meta.setLore(new ArrayList<String>());
		stack.setItemMeta(meta);
		return stack;
	}

	public CustomItem setMaxStackSize(int size) {
		return this;
	}

	/**
	 * Replaces any existing lore with exactly the given lines in order; calling it with no
	 * arguments leaves the lore empty.
	 */
	public CustomItem addDescription(String... description) {
		List<String> desc = Lists.newArrayList();
		for (String s : description)
			desc.add(s);
		ItemMeta meta = getMeta();
		meta.setLore(desc);
		updateMeta(meta);
		return this;
	}

	public ItemStack build() {
		return this.stack;
	}

	private ItemMeta getMeta() {
		return stack.getItemMeta();
	}

	private void updateMeta(ItemMeta meta) {
		stack.setItemMeta(meta);
	}
}
