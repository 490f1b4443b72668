// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

public final class Bukkit {
	private static CraftServer server;

	public static void setServer(CraftServer s) { server = s; }
	public static CraftServer getServer() { return server; }
	/**
	 * This and getScheduler return the server itself, where Bukkit returns a PluginManager and a
	 * BukkitScheduler.
	 */
	public static CraftServer getPluginManager() { return server; }
	public static CraftServer getScheduler() { return server; }
	public static List<World> getWorlds() { return server.worlds; }
	public static String getVersion() { return server.getVersion(); }
	public static Collection<Player> getOnlinePlayers() { return server.players; }
}
