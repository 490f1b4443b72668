// Stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;

public class JavaPlugin {
	/** The commands plugin.yml declares, given by the server that loads the plug-in. */
	public final Map<String, Command> commands = new HashMap<>();

	public void onEnable() {}
	public void onDisable() {}
	public Command getCommand(String name) { return commands.get(name); }
}
