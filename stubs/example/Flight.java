// The example: the host's part of a short flight with MineCopter, on the server stand-in of stubs/.
package example;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

public class Flight {
	static CraftServer server = new CraftServer();
	static World world = server.worlds.get(0);
	static Player pilot = server.join("Pilot", new Location(world, 0, 64, 0));
	static Player guest = server.join("Guest", new Location(world, 1, 64, 0));

	public static void main(String[] args) throws Exception {
		server.load();
		pilot.permissions.add("MineCopter.use");
		pilot.getInventory().setItem(2, new ItemStack(Material.STONE));
		server.dispatchCommand(pilot, "minecopter");
		ArmorStand view = world.getEntitiesByClass(ArmorStand.class).get(5);
		server.callEvent(new PlayerInteractAtEntityEvent(pilot, view));
		show("/minecopter, boarded, 3 ticks", 3);
		server.click(pilot, 0, Action.RIGHT_CLICK_AIR);
		server.click(pilot, 4, Action.LEFT_CLICK_AIR);
		show("engine stopped, the up arrow does nothing, 3 ticks", 3);
		server.click(pilot, 0, Action.RIGHT_CLICK_AIR);
		for (int i = 0; i < 5; i++)
			server.click(pilot, 4, Action.LEFT_CLICK_AIR);
		show("engine started, up arrow 5 times", 0);
		server.click(pilot, 1, Action.RIGHT_CLICK_AIR);
		show("gravitation laser on the guest below, 10 ticks", 10);
		show("10 more ticks", 10);
		server.click(pilot, 3, Action.LEFT_CLICK_AIR);
		show("+X arrow, 20 ticks", 20);
		server.click(pilot, 7, Action.RIGHT_CLICK_AIR);
		show("bone (other way round), 3 ticks", 3);
		server.click(pilot, 8, Action.RIGHT_CLICK_AIR);
		show("barrier", 0);
		for (Player p : server.players)
			System.out.println(p.getName() + " was told " + p.messages);
		System.out.println("Pilot's slot 2 holds " + pilot.getInventory().getItem(2).getType() + " again");
	}

	static void show(String what, int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
		System.out.println("== " + what + " (" + world.effects.size() + " water drips so far)");
		for (ArmorStand s : world.getEntitiesByClass(ArmorStand.class))
			System.out.println("  stand " + (s.getCustomName() != null ? s.getCustomName() : "") + " " + s.getLocation());
		for (Player p : server.players)
			System.out.println("  " + p.getName() + " " + p.getLocation() + (p.getVehicle() != null ? " riding" : ""));
	}
}
