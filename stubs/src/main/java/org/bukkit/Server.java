// Stand-in for the Bukkit server: it loads the plug-in that plugin.yml names, then reads console
// lines from standard input. It draws nothing: commands meant for the game client are printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final PluginManager pluginManager = new PluginManager();
	// The console has every permission.
	final CommandSender consoleSender = new CommandSender("CONSOLE", true);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private YamlConfiguration description;
	private JavaPlugin plugin;

	public Server() {
		Bukkit.server = this;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * This reads only the plug-in's config again, whereas Bukkit's reload disables and re-enables
	 * the plug-ins.
	 */
	public void reload() {
		plugin.reloadConfig();
	}

	/** A command of the plug-in's plugin.yml goes to the plug-in; any other line is only printed. */
	void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		if (description.contains("commands." + words[0])) {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			// Bukkit would run a command that no plug-in owns, such as /title, as a vanilla
			// command. Here the line is only printed, and the tests read it back.
			System.out.println(sender.getName() + " issued server command: /" + commandLine);
		}
	}

	public void load() throws Exception {
		description = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description.getString("name"));
		plugin.onEnable();
	}

	public void run(BufferedReader console) throws Exception {
		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			try {
				switch (words[0]) {
					case "join":
						Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
						players.put(player.getName(), player);
						pluginManager.callEvent(new PlayerJoinEvent(player));
						break;
					case "quit":
						pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
						break;
					case "tick":
						scheduler.tick(Integer.parseInt(words[1]));
						break;
					case "as":
						dispatchCommand(players.get(words[1]), words[2]);
						break;
					default:
						dispatchCommand(consoleSender, line);
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		Server server = new Server();
		server.load();
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
}
