/*
 * Handles the minecopter command: it checks permission, then that the sender is a player, then
 * refuses a second rig before calling select.
 */
package me.Fenvetix.MineCopter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MinecopterCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!sender.hasPermission("MineCopter.use")) {
			sender.sendMessage("§cYou have no permission for this command!");
			return true;
		} else if(!(sender instanceof Player)) {
			sender.sendMessage("§cInagme Only");
			return true;
		} else {
			Player p = (Player) sender;
			if(MineCopter.helper.selected.containsKey(p)) {
				p.sendMessage("§cDespawn your current MineCopter First!");
				return true;
			}
			MineCopter.helper.select(p);
		}
		
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true;
	}
}
