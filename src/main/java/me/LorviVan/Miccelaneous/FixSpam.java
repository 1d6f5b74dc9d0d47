package me.LorviVan.Miccelaneous;

import me.LorviVan.MainClass;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class FixSpam implements Listener {

	private MainClass plugin;

	public FixSpam(MainClass plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Bumping the id as showTitle does leaves the running timers with a stale currentId, so no
		// more title commands are dispatched for a player who has left.
		String name = event.getPlayer().getName();
		// The id is kept per player name, for Bob under "Bob_id", so a rejoin reads the bumped
		// value.
		plugin.dataConfig.set(name + "_id", plugin.dataConfig.getInt(name + "_id") + 1);
	}
}
