// Stand-in of the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	/** Granted by the host. */
	public final Set<String> permissions = new HashSet<>();
	/** What the player was told. */
	public final List<String> messages = new ArrayList<>();

	public Player(String name) { this.name = name; }
	public String getName() { return name; }
	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItem(inventory.held); }
	/**
	 * Only names added to permissions count. Bukkit also weighs operator status and permission
	 * defaults.
	 */
	@Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
	@Override public void sendMessage(String message) { messages.add(message); }
}
