/*
 * Lets a player summon a flying rig of invisible armor stands, swapping their inventory for a
 * control hotbar while the rig exists. select saves the player's inventory, fills the hotbar and
 * builds a Helicopter; unselect tears the rig down and restores the saved items. The maps keyed by
 * player are the shared state. The event handlers consult selected to block drops, block placing,
 * pickups, taming and bow shots, and they route clicks with the hotbar items to that player's
 * Helicopter. Each Helicopter schedules itself as a repeating task that spins its stands and pulls
 * any captured target player toward it.
 */
package me.Fenvetix.MineCopter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

@SuppressWarnings("deprecation")
public class HelicopterHelper implements Listener {

	/**
	 * A key in this map is what every handler treats as the player having an active MineCopter.
	 */
	HashMap<Player, Helicopter> selected = Maps.newHashMap();
	/**
	 * Inventory contents saved by select and written back by unselect; entries are overwritten on
	 * the next select, not removed.
	 */
	HashMap<Player, ItemStack[]> stacks = Maps.newHashMap();
	HashMap<Player, ItemStack[]> extraStacks = Maps.newHashMap();

	public String getName() {
		return "MineCopter";
	}

	public void select(Player p) {
		stacks.put(p, p.getInventory().getContents());
		// Extra contents are saved and restored only when the server version string does not
		// contain 1.8.
		if (!Bukkit.getVersion().contains("1.8"))
			extraStacks.put(p, p.getInventory().getExtraContents());
		// Slots 0, 1, 3, 4, 5, 7 and 8 get control items; onInteract recognizes them by material,
		// display name and, for the panes, durability.
		p.getInventory().clear();
		p.getInventory().setItem(0,
				new CustomItem(Material.STAINED_GLASS_PANE, 14, 1).setDisplayName("§cStop the engine")
						.addDescription("§8Click to stop the Engine").build());
		p.getInventory().setItem(1,
				new CustomItem(Material.BLAZE_ROD).setDisplayName("§3Gravitationlaser")
						.addDescription("§8Click to launch a Gravitation laser!").build());
		p.getInventory().setItem(3, new CustomItem(Material.ARROW).setDisplayName("§a+X §7/ §cX-").build());
		p.getInventory().setItem(4, new CustomItem(Material.ARROW).setDisplayName("§a+Y §7/ §cY-").build());
		p.getInventory().setItem(5, new CustomItem(Material.ARROW).setDisplayName("§a+Z §7/ §cZ-").build());
		p.getInventory().setItem(7, new CustomItem(Material.BONE).setDisplayName("§3Change direction").build());
		p.getInventory().setItem(8, new CustomItem(Material.BARRIER).setDisplayName("§4Disable MineCopter").build());
		// The Helicopter constructor spawns the stands and starts the tick task at once, so the
		// engine is already running when select returns.
		Helicopter heli = new Helicopter(p);
		selected.put(p, heli);
		p.sendMessage("§e" + getName() + " §aenabled!");
	}

	/**
	 * Returns early for a player without a rig, so a second call after quit, respawn or disable
	 * has no effect.
	 */
	public void unselect(Player p) {
		if (!selected.containsKey(p))
			return;
		// The player is dismounted first, then stopAndRemove cancels the task and deletes the
		// stands.
		p.leaveVehicle();
		selected.get(p).stopAndRemove();
		selected.remove(p);
		p.getInventory().setContents(stacks.get(p));
		if (!Bukkit.getVersion().contains("1.8"))
			p.getInventory().setExtraContents(extraStacks.get(p));
	}

	public boolean haveSelected(Player p) {
		return selected.containsKey(p);
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (haveSelected(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage("§cDespawn your current MineCopter First!");
		}
	}

	@EventHandler
	public void onInteractArmorStand(PlayerInteractAtEntityEvent e) {
		Player p = e.getPlayer();
		if (e.getRightClicked() instanceof ArmorStand && haveSelected(p)) {
			ArmorStand s = (ArmorStand) e.getRightClicked();
			// Only the clicking player's own stands count: the metadata value holds the owner's
			// name, compared ignoring case.
			if (s.hasMetadata("helicopter")
					&& s.getMetadata("helicopter").get(0).asString().equalsIgnoreCase(p.getName())) {
				Helicopter copter = selected.get(p);
				// The last stand in the list is the view stand the constructor adds last, so the
				// player is always seated on it.
				copter.stands.get(copter.stands.size() - 1).setPassenger(p);
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if (haveSelected(e.getPlayer()))
			unselect(e.getPlayer());
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (haveSelected(e.getPlayer()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		if (haveSelected(e.getPlayer()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onClickDog(EntityTameEvent e) {
		if (e.getEntity() instanceof Wolf) {
			if (haveSelected((Player) e.getOwner())) {
				e.setCancelled(true);
				((Player) e.getOwner()).sendMessage("§cDespawn your current MineCopter First!");
			}
		}

	}

	@EventHandler
	public void onShoot(EntityShootBowEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (haveSelected(p)) {
				p.sendMessage("§cDespawn your current MineCopter First!");
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		if (haveSelected(e.getPlayer()))
			unselect(e.getPlayer());
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Physical actions such as stepping on a plate are ignored; only clicks control the rig.
		if (e.getAction() == Action.PHYSICAL)
			return;
		Player p = e.getPlayer();
		if (!haveSelected(p))
			return;
		if (e.getPlayer().getItemInHand() == null)
			return;
		ItemStack is = p.getItemInHand();
		Helicopter copter = selected.get(p);
		if (is.hasItemMeta() && is.getItemMeta().hasDisplayName()) {
			if (is.getType() == Material.ARROW) {
				String displayName = is.getItemMeta().getDisplayName();
				// The action name decides the sign: LEFT_CLICK_AIR gives +1, RIGHT_CLICK_BLOCK
				// gives -1. Each arrow's name contains a single axis letter, so one click moves
				// along one axis.
				if (displayName.contains("X"))
					copter.moveX(e.getAction().toString().startsWith("LEFT") ? 1 : -1);
				if (displayName.contains("Y"))
					copter.moveY(e.getAction().toString().startsWith("LEFT") ? 1 : -1);
				if (displayName.contains("Z"))
					copter.moveZ(e.getAction().toString().startsWith("LEFT") ? 1 : -1);
			}
			// Durability 14 is the stop pane and 5 the start pane; stop and start swap which one
			// sits in slot 0, so the same slot toggles the engine.
			if (is.getType() == Material.STAINED_GLASS_PANE && is.getDurability() == 14) {
				if (copter.flying)
					copter.stop();
			} else if (is.getType() == Material.STAINED_GLASS_PANE && is.getDurability() == 5) {
				if (!copter.flying)
					copter.start();
			}
			if (is.getType() == Material.BARRIER) {
				p.sendMessage("§e" + getName() + " §adisabled!");
				// The click is cancelled, and unselect then restores the saved inventory, which
				// removes the barrier item.
				e.setCancelled(true);
				unselect(p);
			}
			if (is.getType() == Material.BLAZE_ROD)
				copter.findTargetAndFlyUp();
			if (is.getType() == Material.BONE)
				copter.changeDirection();
		}
	}

	/**
	 * One rig, whose stands list holds four rotor stands, one body stand and the view stand, in
	 * that order; index 0 is the reference point for targeting and the last index is the seat.
	 */
	class Helicopter implements Runnable {
		List<ArmorStand> stands;
		Player p;
		/**
		 * Id of the most recent repeating task from start; stop cancels only this id.
		 */
		int taskID;
		ItemStack wings, helmet;
		/**
		 * The player being pulled toward the rig, or null when there is none; findTargetAndFlyUp
		 * does nothing while one is set.
		 */
		Player target;
		public ItemStack stop = new CustomItem(Material.STAINED_GLASS_PANE, 14, 1).setDisplayName("§cStop the engine")
				.build();
		public ItemStack start = new CustomItem(Material.STAINED_GLASS_PANE, 5, 1).setDisplayName("§aStart the engine")
				.build();

		boolean flying = false;

		/**
		 * Sign of the rotor spin: 1 adds 6 degrees of yaw per tick and -1 subtracts them.
		 */
		float multiply = 1;

		public Helicopter(Player p) {
			this.p = p;
			stands = Lists.newArrayList();
			wings = new ItemStack(Material.BANNER);
			helmet = new ItemStack(Material.STONE);
			Location toSpawn = p.getLocation().clone();
			toSpawn.add(0, 2, 0);
			// Four rotor stands at one spot two blocks above the player, with yaws 0, 90, 180 and
			// 270, each wearing the banner on its posed head.
			for (int i = 0; i < 4; i++) {
				toSpawn.setYaw(i * 90);
				ArmorStand stand = toSpawn.getWorld().spawn(toSpawn, ArmorStand.class);
				stand.setVisible(false);
				stand.teleport(toSpawn);
				stand.setHeadPose(new EulerAngle(274.75, 0, 0));
				stand.setHelmet(wings);
				// The metadata value is the owner's name; onInteractArmorStand checks it, and
				// onEnable uses the key to find leftover stands.
				stand.setMetadata("helicopter", new FixedMetadataValue(MineCopter.plugin, p.getName()));
				setNoClip(stand);
				stands.add(stand);
			}
			// The body stand sits half a block below the rotors and wears the stone helmet.
			ArmorStand stand = toSpawn.getWorld().spawn(toSpawn.clone().add(0, -.5, 0), ArmorStand.class);
			stand.setVisible(false);
			stand.setHeadPose(new EulerAngle(0, 0, 0));
			stand.setHelmet(helmet);
			stand.setMetadata("helicopter", new FixedMetadataValue(MineCopter.plugin, p.getName()));
			setNoClip(stand);
			stands.add(stand);
			// view
			ArmorStand view = toSpawn.getWorld().spawn(toSpawn.clone().add(0, -.1, 0), ArmorStand.class);
			view.setVisible(false);
			view.setHeadPose(new EulerAngle(0, 0, 0));
			// Having a custom name is what makes rotate keep this stand's yaw at 0 instead of
			// spinning it.
			view.setCustomName("view");
			view.setCustomNameVisible(false);
			view.setMetadata("helicopter", new FixedMetadataValue(MineCopter.plugin, p.getName()));
			setNoClip(view);
			stands.add(view);
			// The rig starts flying as soon as it is built.
			start();
		}

		public void changeDirection() {
			multiply = multiply == -1 ? 1 : -1;
		}

		public void stop() {
			flying = false;
			p.getInventory().setItem(0, start);
			Bukkit.getScheduler().cancelTask(taskID);
		}

		public void start() {
			flying = true;
			p.getInventory().setItem(0, stop);
			// Runs run() every tick after a one-tick delay; each call schedules a new task and
			// overwrites taskID.
			taskID = Bukkit.getScheduler().runTaskTimer(MineCopter.plugin, this, 1L, 1L).getTaskId();
		}

		/**
		 * Stops the task, then dismounts any rider from each stand before removing that stand.
		 */
		public void stopAndRemove() {
			stop();
			for (ArmorStand s : stands) {
				if (s.getPassenger() != null)
					s.getPassenger().leaveVehicle();
				s.remove();
			}
		}

		public void rotate() {
			for (ArmorStand stand : stands) {
				Location loc = stand.getLocation();
				// When the vertical velocity equals exactly this value it is reset to zero; other
				// velocities, such as those set by moveX and moveZ, are left alone.
				if (stand.getVelocity().getY() == -0.0784000015258789)
					stand.setVelocity(new Vector(0, 0, 0));
				// Named stands (the view stand) get yaw 0, and the others turn 6 degrees per tick,
				// so at one run per tick a full turn takes 60 ticks.
				loc.setYaw(stand.getCustomName() != null ? 0F
						: (multiply == -1 ? loc.getYaw() - 6.0F : loc.getYaw() + 6.0F));
				stand.teleport(loc);
			}
		}

		public void moveX(double x) {
			if (!flying)
				return;
			// Replaces each stand's velocity with x along the X axis, dropping any Z motion; all
			// stands get the same push, so they move together.
			for (ArmorStand stand : stands)
				stand.setVelocity(new Vector(x, 0, 0));
		}

		/**
		 * Unlike moveX and moveZ, this teleports each stand by y blocks instead of setting its
		 * velocity.
		 */
		public void moveY(double y) {
			if (!flying)
				return;
			for (ArmorStand stand : stands) {
				Location loc = stand.getLocation();
				loc.add(0, y, 0);
				// The rider is taken off, the stand is moved and the rider is put back, so the
				// rider ends up on the moved stand.
				if (stand.getPassenger() != null) {
					Entity en = stand.getPassenger();
					en.leaveVehicle();
					stand.teleport(loc);
					stand.setPassenger(en);
				} else
					stand.teleport(loc);

			}
		}

		public void moveZ(double z) {
			if (!flying)
				return;
			for (ArmorStand stand : stands)
				stand.setVelocity(new Vector(0, 0, z));
		}

		public void findTargetAndFlyUp() {
			if (target != null)
				return;
			// Scans straight down from the first rotor stand, one block per step, for at most its
			// block Y steps; at Y 70, for example, it checks offsets 0 to -69.
			for (int i = 0; i < stands.get(0).getLocation().getBlockY(); i++) {
				Location cloned = stands.get(0).getLocation().add(0, i * -1, 0);
				if (cloned.getBlock().getType() != Material.AIR) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						// A player counts as standing on that block when within squared distance
						// 2, about 1.41 blocks; the first such online player becomes the target.
						if (ps.getLocation().distanceSquared(cloned) <= 2) {
							target = ps;
							return;
						}
					}
					// only the first solid block below is checked
					return;
				}
			}
		}

		public void handleTarget() {
			if (target != null) {
				// Velocity points from the target to stand 0, normalized, with its Y divided by 5,
				// and is applied each tick. For a stand at (0,10,0) and a target at (0,0,3), the
				// difference is (0,10,-3), which normalizes to about (0,0.958,-0.287), giving a
				// velocity of (0,0.192,-0.287).
				double newX = stands.get(0).getLocation().getX() - target.getLocation().getX();
				double newY = stands.get(0).getLocation().getY() - target.getLocation().getY();
				double newZ = stands.get(0).getLocation().getZ() - target.getLocation().getZ();
				Vector v = new Vector(newX, newY, newZ);
				v = v.normalize();
				target.setVelocity(v.setY(v.getY() / 5));
				// The target is released once within 3 blocks of stand 0, which lets
				// findTargetAndFlyUp pick a new one.
				if (target.getLocation().distance(stands.get(0).getLocation()) <= 3)
					target = null;
				playEffectCircle(stands.get(0).getLocation(), Effect.WATERDRIP);
			}
		}

		public void handleMessages() {
		}

		/**
		 * Called every tick by the scheduler while flying: the stands spin first, then the target
		 * is pulled.
		 */
		public void run() {
			rotate();
			handleTarget();
			handleMessages();
		}
	}

	/**
	 * Plays 20 effects on a circle of radius 0.7 around a point 0.1 below location. The step is
	 * 2π/20, so i = 5 gives angle π/2, x ≈ 0 and z = 0.7.
	 */
	public static void playEffectCircle(Location location, Effect ef) {
		int particles = 20;
		float radius = 0.7f;
		// add changes the passed Location itself, so ploc and location are the same object; each
		// offset is added and then subtracted to return to the centre.
		Location ploc = location.add(0, -0.1f, 0);
		for (int i = 0; i < particles; i++) {
			double angle, x, z;
			angle = 2 * Math.PI * i / particles;
			x = Math.cos(angle) * radius;
			z = Math.sin(angle) * radius;
			ploc.add(x, 0, z);
			ploc.getWorld().playEffect(ploc, ef, 1);
			ploc.subtract(x, 0, z);
		}
	}

	/**
	 * Sets the public noclip field of the server-side entity behind the stand, reached through
	 * reflection.
	 */
	public void setNoClip(ArmorStand stand) {
		try {
			// The server implementation's package name is split on dots, and its fourth segment is
			// used as the version part of the class names below.
			String version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
			Class<?> nmsClass = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftArmorStand");
			Method handleMethod = nmsClass.getDeclaredMethod("getHandle");
			Object handle = handleMethod.invoke(stand);
			Class<?> entityClass = Class.forName("net.minecraft.server." + version + ".Entity");
			Field f = entityClass.getField("noclip");
			f.set(handle, true);
		} catch (Exception error) {
			// Any failure, such as a class or field that does not exist on this server, is printed
			// and the stand is left as it was.
			error.printStackTrace();
		}
	}
}
