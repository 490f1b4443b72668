// Stand-in of the Bukkit API. A flat world: blocks under y 64 are stone.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.entity.Entity;

public class World {
	public final List<Entity> entities = new ArrayList<>();
	public final List<Location> effects = new ArrayList<>();

	public <T extends Entity> List<T> getEntitiesByClass(Class<T> c) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities)
			if (c.isInstance(e)) found.add(c.cast(e));
		return found;
	}

	/** Armor stands are all that is spawned. */
	public <T extends Entity> T spawn(Location l, Class<T> c) { return c.cast(new CraftArmorStand().place(l)); }
	public void playEffect(Location l, Effect effect, int data) { effects.add(l.clone()); }
}
