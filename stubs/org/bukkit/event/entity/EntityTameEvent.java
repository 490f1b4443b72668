// Stand-in of the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityTameEvent extends Event {
	private final Player owner;

	public EntityTameEvent(Entity tamed, Player owner) {
		super(tamed);
		this.owner = owner;
	}

	/**
	 * Returns a Player, where Bukkit's getOwner returns an AnimalTamer.
	 */
	public Player getOwner() { return owner; }
}
