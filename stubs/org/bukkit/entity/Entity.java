// Stand-in of the Bukkit API.
package org.bukkit.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity {
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Entity passenger, vehicle;
	private String customName;
	private final Map<String, List<FixedMetadataValue>> metadata = new HashMap<>();

	/** Puts the entity into the location's world. */
	public Entity place(Location l) {
		location = l.clone();
		l.getWorld().entities.add(this);
		return this;
	}

	/** A rider is where its vehicle is. */
	public Location getLocation() { return vehicle != null ? vehicle.getLocation() : location.clone(); }

	/** Refused while the entity carries a passenger, as on 1.9+ servers. */
	public boolean teleport(Location l) {
		if (passenger != null) return false;
		location = l.clone();
		return true;
	}

	/** One tick of flight for what rides nothing; air drag fades the velocity. */
	public void tick() {
		if (vehicle != null) return;
		// No gravity or collision, unlike the game: y changes only by velocity.
		location.add(velocity.getX(), velocity.getY(), velocity.getZ());
		velocity.multiply(0.91);
	}

	public void setVelocity(Vector v) { velocity = v; }
	public Vector getVelocity() { return velocity; }
	public Entity getPassenger() { return passenger; }
	public Entity getVehicle() { return vehicle; }

	public boolean setPassenger(Entity e) {
		e.leaveVehicle();
		passenger = e;
		e.vehicle = this;
		return true;
	}

	public boolean leaveVehicle() {
		if (vehicle == null) return false;
		location = vehicle.getLocation();
		vehicle.passenger = null;
		vehicle = null;
		return true;
	}

	public void remove() { location.getWorld().entities.remove(this); }
	public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, Collections.singletonList(value)); }
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
	public List<FixedMetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, Collections.emptyList()); }
	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	public void setCustomNameVisible(boolean visible) {}
}
