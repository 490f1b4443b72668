/*
 * Drives the MineCopter plug-in on the stub server. Before each test the pilot has stone in hotbar
 * slot 2 and a bone in the off-hand, and has run /minecopter, which builds six armor stands above
 * him. The tests then click hotbar slots, fire events and advance ticks. They check stand
 * positions, yaw and velocity, the player's vehicle, the water-drip effects and the messages sent.
 * assertLanded collects what every way of landing must restore: no selection, no stands, no
 * vehicle and the pilot's own items back.
 */
package me.Fenvetix.MineCopter;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.Before;
import org.junit.Test;

public class MineCopterTest {
	/**
	 * Expected both for a second /minecopter and for each action the plug-in blocks while a
	 * helicopter is out.
	 */
	static final String BUSY = "§cDespawn your current MineCopter First!";
	/**
	 * JUnit 4 builds a new test instance per test, so each test gets a new server, and its
	 * constructor makes it the one Bukkit's static methods return.
	 */
	CraftServer server = new CraftServer();
	World world = server.worlds.get(0);
	Player pilot = server.join("Pilot", new Location(world, 0, 64, 0));
	/**
	 * One block along x from the pilot, so the laser test finds him below the helicopter.
	 */
	Player guest = server.join("Guest", new Location(world, 1, 64, 0));
	/**
	 * The stub ItemStack has no equals, so assertLanded passes only if these very objects come
	 * back.
	 */
	ItemStack kept = new ItemStack(Material.STONE), offHand = new ItemStack(Material.BONE);
	/**
	 * In spawn order: 0-3 the banner stands at yaw 0, 90, 180 and 270, 4 the stone-helmet stand,
	 * and 5 the "view" stand that players board.
	 */
	List<ArmorStand> stands;

	@Before
	public void loadAndFly() throws Exception {
		server.load();
		pilot.permissions.add("MineCopter.use");
		pilot.getInventory().setItem(2, kept);
		// The command must empty the off-hand, and landing must give this bone back.
		pilot.getInventory().setExtraContents(new ItemStack[] { offHand });
		server.dispatchCommand(pilot, "minecopter");
		// Read after the command, so the list holds the six stands it spawned.
		stands = world.getEntitiesByClass(ArmorStand.class);
	}

	/**
	 * Sets the held slot first, so the plug-in sees that slot's item as the one in hand.
	 */
	PlayerInteractEvent click(int slot, Action action) { return server.click(pilot, slot, action); }
	/**
	 * Boarding is a right-click on the view stand, index 5.
	 */
	void board(Player p) { server.callEvent(new PlayerInteractAtEntityEvent(p, stands.get(5))); }

	void assertLanded() {
		assertFalse(MineCopter.helper.haveSelected(pilot));
		assertTrue(world.getEntitiesByClass(ArmorStand.class).isEmpty());
		assertNull(pilot.getVehicle());
		assertArrayEquals(new ItemStack[] { offHand }, pilot.getInventory().getExtraContents());
		// Only slot 2 may hold an item after landing: every control item the command handed out
		// must be gone.
		ItemStack[] contents = new ItemStack[36];
		contents[2] = kept;
		assertArrayEquals(contents, pilot.getInventory().getContents());
	}

	@Test
	public void loadRemovesLeftoverStandsOnly() throws Exception {
		ArmorStand plain = world.spawn(new Location(world, 5, 64, 5), ArmorStand.class);
		// A second load, with the pilot's six tagged stands still in the world, must remove those
		// and keep only the untagged one.
		server.load();
		assertEquals(Arrays.asList(plain), world.getEntitiesByClass(ArmorStand.class));
	}

	@Test
	public void commandBuildsAHelicopterAboveThePlayer() {
		assertEquals(Arrays.asList("§eMineCopter §aenabled!"), pilot.messages);
		// Slots 2 and 6 are expected empty. The stone from slot 2 shows up as stand 4's helmet
		// instead, as checked further down.
		Material[] controls = { Material.STAINED_GLASS_PANE, Material.BLAZE_ROD, null, Material.ARROW, Material.ARROW,
				Material.ARROW, null, Material.BONE, Material.BARRIER };
		for (int i = 0; i < controls.length; i++) {
			ItemStack item = pilot.getInventory().getItem(i);
			assertEquals(controls[i], item == null ? null : item.getType());
		}
		// 14 while the engine runs; stopping it sets 5.
		assertEquals(14, pilot.getInventory().getItem(0).getDurability());
		assertNull(pilot.getInventory().getExtraContents()[0]);
		assertEquals(6, stands.size());
		for (int i = 0; i < 6; i++) {
			ArmorStand s = stands.get(i);
			assertEquals("Pilot", s.getMetadata("helicopter").get(0).asString());
			assertTrue(((CraftArmorStand) s).getHandle().noclip);
			// The pilot stands at y 64, so the banners sit 2 blocks above him, stand 4 sits 1.5
			// above and the view stand 1.9 above.
			assertEquals(i < 4 ? 66 : i == 4 ? 65.5 : 65.9, s.getLocation().getY(), 1e-9);
			if (i < 4) {
				assertEquals(i * 90, s.getLocation().getYaw(), 0);
				assertEquals(Material.BANNER, s.getHelmet().getType());
			}
		}
		assertEquals(Material.STONE, stands.get(4).getHelmet().getType());
		assertEquals("view", stands.get(5).getCustomName());
		// The command schedules exactly one repeating task, the one stopped by the pane and the
		// barrier.
		assertEquals(1, server.tasks.size());
	}

	@Test
	public void commandRefusals() {
		server.dispatchCommand(guest, "minecopter");
		assertEquals(Arrays.asList("§cYou have no permission for this command!"), guest.messages);
		server.dispatchCommand(server.console, "minecopter");
		assertEquals(Arrays.asList("§cInagme Only"), server.consoleMessages);
		// The pilot's first message is the enable notice, so the refusal is the second. The stand
		// and task counts must not change.
		server.dispatchCommand(pilot, "minecopter");
		assertEquals(BUSY, pilot.messages.get(1));
		assertEquals(6, world.getEntitiesByClass(ArmorStand.class).size());
		assertEquals(1, server.tasks.size());
	}

	@Test
	public void rotorTurnsAndViewKeepsYawZero() {
		server.tick();
		// One tick turns the rotor 6 degrees: stand 1 goes from 90 to 96.
		assertEquals(96, stands.get(1).getLocation().getYaw(), 0);
		assertEquals(276, stands.get(4).getLocation().getYaw(), 0);
		assertEquals(0, stands.get(5).getLocation().getYaw(), 0);
	}

	@Test
	public void paneStopsAndStartsTheEngine() {
		// Stopping removes the task, so the next tick leaves yaw at 0, and arrow clicks move
		// nothing.
		click(0, Action.RIGHT_CLICK_AIR);
		assertTrue(server.tasks.isEmpty());
		assertEquals(5, pilot.getInventory().getItem(0).getDurability());
		server.tick();
		assertEquals(0, stands.get(0).getLocation().getYaw(), 0);
		click(3, Action.LEFT_CLICK_AIR);
		click(4, Action.LEFT_CLICK_AIR);
		server.tick();
		assertEquals(0, stands.get(0).getLocation().getX(), 0);
		assertEquals(66, stands.get(0).getLocation().getY(), 0);
		// Restarting schedules the task again: one tick turns stand 0 from 0 to 6.
		click(0, Action.RIGHT_CLICK_AIR);
		assertEquals(14, pilot.getInventory().getItem(0).getDurability());
		server.tick();
		assertEquals(6, stands.get(0).getLocation().getYaw(), 0);
	}

	@Test
	public void arrowsMoveLeftPlusRightMinus() {
		board(pilot);
		// Slot 3 is the x arrow, slot 4 the y arrow and slot 5 the z arrow. Left-click pushes
		// plus, right-click pushes minus.
		click(3, Action.LEFT_CLICK_BLOCK);
		assertEquals(1, stands.get(2).getVelocity().getX(), 0);
		click(5, Action.RIGHT_CLICK_AIR);
		assertEquals(-1, stands.get(2).getVelocity().getZ(), 0);
		click(4, Action.RIGHT_CLICK_AIR);
		// The y arrow moves the stands at once, before any tick. Stand 0 goes from 66 to 65, and
		// the pilot, who sits at stand 5's location, goes from 65.9 to 64.9.
		assertEquals(65, stands.get(0).getLocation().getY(), 0);
		assertEquals(64.9, pilot.getLocation().getY(), 1e-9);
		assertSame(stands.get(5), pilot.getVehicle());
		server.tick();
		// The stub tick adds the velocity before drag, so z is exactly -1. x stays 0, so the later
		// z click left no x speed on stand 5.
		assertEquals(-1, stands.get(5).getLocation().getZ(), 0);
		assertEquals(-1, pilot.getLocation().getZ(), 0);
		assertEquals(0, stands.get(5).getLocation().getX(), 0);
	}

	@Test
	public void boneTurnsTheRotorTheOtherWay() {
		click(7, Action.RIGHT_CLICK_AIR);
		server.tick();
		// Reversed rotation: one tick from yaw 0 gives -6.
		assertEquals(-6, stands.get(0).getLocation().getYaw(), 0);
	}

	@Test
	public void laserPullsThePlayerByTheFirstSolidBlockBelow() {
		board(pilot);
		for (int i = 0; i < 5; i++)
			click(4, Action.LEFT_CLICK_AIR);
		// Five up clicks put stand 0 at y 71 and the pilot at 70.9. The guest at (1,64,0) is the
		// player below.
		click(1, Action.RIGHT_CLICK_AIR);
		server.tick();
		Location at = guest.getLocation();
		// From the guest at (1,64,0) to (0,71,0) is (-1,7,0), length sqrt(50). One tick moves the
		// guest by that direction, normalised, with the y part divided by 5.
		assertEquals(-1 / Math.sqrt(50), at.getX() - 1, 1e-9);
		assertEquals(7 / Math.sqrt(50) / 5, at.getY() - 64, 1e-9);
		assertEquals(20, world.effects.size());
		assertEquals(0.7, world.effects.get(0).getX(), 1e-6);
		// One tick gives 20 drips, the first at the pilot's height, 70.9.
		assertEquals(70.9, world.effects.get(0).getY(), 1e-6);
		// Ticks until the plug-in drops the target, with a cap of 100 ticks, then checks that no
		// further drips appear.
		for (int i = 0; i < 100 && MineCopter.helper.selected.get(pilot).target != null; i++)
			server.tick();
		assertNull(MineCopter.helper.selected.get(pilot).target);
		int drips = world.effects.size();
		server.tick();
		assertEquals(drips, world.effects.size());
	}

	@Test
	public void laserTargetRules() {
		board(pilot);
		click(5, Action.LEFT_CLICK_AIR);
		server.tick();
		click(1, Action.RIGHT_CLICK_AIR);
		server.tick();
		// After the z move, the first laser click with only the guest around produces no drips.
		assertTrue(world.effects.isEmpty());
		// Third stands two blocks under stand 0.
		Player third = server.join("Third", stands.get(0).getLocation().add(0, -2, 0));
		click(1, Action.RIGHT_CLICK_AIR);
		guest.teleport(third.getLocation());
		click(1, Action.RIGHT_CLICK_AIR);
		// A second click, with the guest now on Third's spot, keeps Third as the target. The next
		// tick clears it.
		assertSame(third, MineCopter.helper.selected.get(pilot).target);
		server.tick();
		assertNull(MineCopter.helper.selected.get(pilot).target);
	}

	@Test
	public void boardingOnlyOnesOwnHelicopter() {
		guest.permissions.add("MineCopter.use");
		server.dispatchCommand(guest, "minecopter");
		// The stands list still holds the pilot's stands, so the guest's click lands on a
		// helicopter that is not his.
		board(guest);
		assertNull(guest.getVehicle());
		board(pilot);
		assertSame(stands.get(5), pilot.getVehicle());
	}

	@Test
	public void barrierDisables() {
		board(pilot);
		// The barrier click is cancelled and lands the helicopter. The enable notice is the first
		// message, so the disable notice is the second.
		assertTrue(click(8, Action.RIGHT_CLICK_AIR).isCancelled());
		assertEquals("§eMineCopter §adisabled!", pilot.messages.get(1));
		assertLanded();
		assertTrue(server.tasks.isEmpty());
	}

	@Test
	public void guardsCancelOnlyForPilots() {
		Wolf wolf = new Wolf();
		for (Player p : Arrays.asList(pilot, guest)) {
			Event[] events = { new PlayerDropItemEvent(p), new BlockPlaceEvent(p), new PlayerPickupItemEvent(p),
					new EntityTameEvent(wolf, p), new EntityShootBowEvent(p) };
			for (Event e : events)
				assertEquals(p == pilot, server.callEvent(e).isCancelled());
		}
		// Guarded events are cancelled only for a player with a helicopter out. The three messages
		// after the enable notice are all BUSY, and the guest gets none.
		assertEquals(Arrays.asList(BUSY, BUSY, BUSY), pilot.messages.subList(1, 4));
		assertTrue(guest.messages.isEmpty());
	}

	@Test
	public void quitLands() {
		server.quit(pilot);
		assertLanded();
	}

	@Test
	public void respawnLands() {
		server.callEvent(new PlayerRespawnEvent(pilot));
		assertLanded();
	}

	@Test
	public void pluginDisableLandsEveryone() {
		guest.permissions.add("MineCopter.use");
		server.dispatchCommand(guest, "minecopter");
		// Disabling must land every pilot, not just the one from setup.
		server.disable();
		assertLanded();
		assertFalse(MineCopter.helper.haveSelected(guest));
	}

	@Test
	public void renameNamesAndClearsLore() {
		ItemStack stack = new CustomItem(Material.BONE).addDescription("old").build();
		// rename changes the given stack in place and returns that same stack.
		assertSame(stack, CustomItem.rename("new", stack));
		assertEquals("new", stack.getItemMeta().getDisplayName());
		assertTrue(stack.getItemMeta().getLore().isEmpty());
	}
}
