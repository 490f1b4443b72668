// Stand-in of the server that loads the plug-in (no registry here serves one), named after the 1.12 class
// whose package HelicopterHelper.setNoClip reads. Also the plug-in manager and the scheduler.
package org.bukkit.craftbukkit.v1_12_R1;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
	public final List<World> worlds = new ArrayList<>(Arrays.asList(new World()));
	public final List<Player> players = new ArrayList<>();
	public final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private JavaPlugin plugin;
	private int nextTaskId, ticks;
	/** The console: not a player, and it holds every permission. */
	public final List<String> consoleMessages = new ArrayList<>();
	public final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) { return true; }
		public void sendMessage(String message) { consoleMessages.add(message); }
	};

	public class Task {
		private final int id = ++nextTaskId;
		private final Runnable runnable;
		private final long period;
		private long due;

		Task(Runnable runnable, long delay, long period) {
			this.runnable = runnable;
			this.period = period;
			due = ticks + delay;
		}

		public int getTaskId() { return id; }
	}

	public CraftServer() { Bukkit.setServer(this); }

	public String getVersion() { return "stand-in (MC: 1.12.2)"; }

	/** Loads the plug-in that plugin.yml names, gives it the commands declared there and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		for (String name : ((Map<String, Object>) yml.get("commands")).keySet())
			plugin.commands.put(name, new Command());
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Only calls onDisable. Bukkit's disablePlugin also cancels the plug-in's tasks and
	 * unregisters its listeners.
	 */
	public void disable() { plugin.onDisable(); }

	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] { listener, m });
	}

	/**
	 * Unlike Bukkit's callEvent, which returns nothing, this returns the event so its cancel state
	 * can be read. Handlers run in registration order, with no priorities and no ignoreCancelled.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return event;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		return plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Player join(String name, Location at) {
		Player p = new Player(name);
		p.place(at);
		players.add(p);
		return p;
	}

	public void quit(Player p) {
		callEvent(new PlayerQuitEvent(p));
		players.remove(p);
		p.remove();
	}

	/** The player clicks with the item of a hotbar slot. */
	public PlayerInteractEvent click(Player p, int slot, Action action) {
		p.getInventory().held = slot;
		return callEvent(new PlayerInteractEvent(p, action));
	}

	public Task runTaskTimer(JavaPlugin owner, Runnable runnable, long delay, long period) {
		Task t = new Task(runnable, delay, period);
		tasks.put(t.id, t);
		return t;
	}

	public void cancelTask(int id) { tasks.remove(id); }

	/** Runs the due tasks, then moves every entity by its velocity. */
	public void tick() {
		ticks++;
		for (Task t : new ArrayList<>(tasks.values()))
			if (t.due <= ticks) {
				t.due += t.period;
				t.runnable.run();
			}
		for (World w : worlds)
			for (Entity e : new ArrayList<>(w.entities))
				e.tick();
	}
}
