// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends Entity {
	/**
	 * Stored only; there is no isVisible, unlike Bukkit.
	 */
	private boolean visible = true;
	private EulerAngle headPose;
	private ItemStack helmet;

	public void setVisible(boolean visible) { this.visible = visible; }
	public void setHeadPose(EulerAngle pose) { headPose = pose; }
	public void setHelmet(ItemStack helmet) { this.helmet = helmet; }
	public ItemStack getHelmet() { return helmet; }
}
