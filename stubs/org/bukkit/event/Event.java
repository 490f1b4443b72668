// Stand-in of the Bukkit API. One base for all the events: who caused it, and the cancel state.
package org.bukkit.event;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Event {
	private final Entity entity;
	private boolean cancelled;

	public Event(Entity entity) { this.entity = entity; }
	public Entity getEntity() { return entity; }
	public Player getPlayer() { return (Player) entity; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
