// Stand-in of the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractAtEntityEvent extends Event {
	private final Entity clicked;

	/**
	 * Carries no clicked position or hand, unlike Bukkit's event.
	 */
	public PlayerInteractAtEntityEvent(Player player, Entity clicked) {
		super(player);
		this.clicked = clicked;
	}

	public Entity getRightClicked() { return clicked; }
}
