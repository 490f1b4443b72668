// Stand-in of the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
	private final Object value;

	/**
	 * Drops the owning plug-in, which Bukkit keeps.
	 */
	public FixedMetadataValue(JavaPlugin owner, Object value) { this.value = value; }
	public String asString() { return String.valueOf(value); }
}
