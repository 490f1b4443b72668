/*
 * Plugin entry point. On enable it removes stands tagged as helicopters, publishes itself and the
 * listener through static fields, and binds the minecopter command; on disable it tears down every
 * active rig.
 */
package me.Fenvetix.MineCopter;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class MineCopter extends JavaPlugin implements Listener {

	public static MineCopter plugin;
	public static HelicopterHelper helper;

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		// kill forgotten copters if reload or something else
		for (World w : Bukkit.getWorlds()) {
			for (ArmorStand stand : w.getEntitiesByClass(ArmorStand.class))
				if (stand.hasMetadata("helicopter"))
					stand.remove();
		}
		// plugin must be set before any Helicopter is built, since stands are tagged and tasks are
		// scheduled with it.
		plugin = this;
		Bukkit.getPluginManager().registerEvents(helper = new HelicopterHelper(), this);
		getCommand("minecopter").setExecutor(new MinecopterCommand());
	}

	@Override
	public void onDisable() {
		// Iterates over a copy because unselect removes entries from selected.
		for (Player ps : new ArrayList<Player>(helper.selected.keySet())) {
			helper.unselect(ps);
		}
	}

}
