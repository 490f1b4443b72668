// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private double x, y, z;
	private float yaw;

	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public Location clone() {
		Location l = new Location(world, x, y, z);
		l.yaw = yaw;
		return l;
	}

	public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
	public Location subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public float getYaw() { return yaw; }
	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockY() { return (int) Math.floor(y); }
	/**
	 * Builds a new block, stone below y 64 and air otherwise, instead of reading the world's block
	 * as Bukkit does.
	 */
	public Block getBlock() { return new Block(y < 64 ? Material.STONE : Material.AIR); }
	public double distanceSquared(Location o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
	public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }
	@Override public String toString() { return String.format("(%.2f, %.2f, %.2f) yaw %.0f", x, y, z, yaw); }
}
