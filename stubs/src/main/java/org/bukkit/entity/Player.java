// Stand-in for the Bukkit server API: a player online on the stand-in server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name, boolean op) {
		super(name, op);
	}
}
