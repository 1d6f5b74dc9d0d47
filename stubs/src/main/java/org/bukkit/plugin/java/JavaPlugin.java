// Stand-in for the Bukkit server API: the base of a plug-in, with its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

	private Server server;
	private File configFile;
	private YamlConfiguration config;

	/** Called by the stand-in server when it loads the plug-in that plugin.yml names. */
	public void init(Server server, String name) {
		this.server = server;
		configFile = new File(new File("plugins", name), "config.yml");
		reloadConfig();
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * No defaults from the jar's config.yml, unlike Bukkit.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	public void saveConfig() {
		config.save(configFile);
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
