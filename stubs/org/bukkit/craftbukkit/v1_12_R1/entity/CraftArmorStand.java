// Stand-in of the server's armor stand (no registry here serves it): its handle carries noclip.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.Entity;
import org.bukkit.entity.ArmorStand;

public class CraftArmorStand extends ArmorStand {
	private final Entity handle = new Entity();

	public Entity getHandle() { return handle; }
}
