/*
 * Plays an animated title and subtitle to a player by issuing the vanilla title command from the
 * console on repeating timers. It runs when a player joins or when someone uses /at test.
 * showTitle reads the frame lists and delays from the plugin config and keeps per-player progress
 * in dataConfig; both timers read that progress, but only the title timer advances it. On first
 * enable, onEnable writes default frames, delays and messages to the config, then reloads the
 * server. The /at command prints info and help, reloads the config, and starts the animation for
 * the sender or for a named online player.
 */
package me.LorviVan;

import java.io.File;
import java.util.List;

import me.LorviVan.Miccelaneous.FixSpam;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MainClass extends JavaPlugin implements Listener {

	protected FileConfiguration config;
	/**
	 * The path is relative, so the file is looked up in the server's working directory rather than
	 * the plugin's data folder.
	 */
	File dataF = new File("atData");
	// Per player: "<name>" holds the current frame index, "<name>_id" the id of the latest animation run
	public YamlConfiguration dataConfig = YamlConfiguration.loadConfiguration(dataF);



	/**
	 * Default title frames, written to Frames.Title on first enable: the text grows one letter per
	 * frame, switches colour code a few times, then shrinks back to an empty coloured line, 52
	 * frames in all.
	 */
	public String[] DefaultTitleFrames = new String[]{
			"§6Д",
			"§6До",
			"§6Доб",
			"§6Добр",
			"§6Добро",
			"§6Добро п",
			"§6Добро по",
			"§6Добро пож",
			"§6Добро пожа",
			"§6Добро пожал",
			"§6Добро пожало",
			"§6Добро пожалов",
			"§6Добро пожалова",
			"§6Добро пожаловат",
			"§6Добро пожаловать",
			"§6Добро пожаловать н",
			"§6Добро пожаловать на",
			"§6Добро пожаловать на с",
			"§6Добро пожаловать на се",
			"§6Добро пожаловать на сер",
			"§6Добро пожаловать на серв",
			"§6Добро пожаловать на серве",
			"§6Добро пожаловать на сервер",
			"§6Добро пожаловать на сервер!",
			"§fДобро пожаловать на сервер!",
			"§6Добро пожаловать на сервер!",
			"§fДобро пожаловать на сервер!",
			"§6Добро пожаловать на сервер!",
			"§6Добро пожаловать на сервер",
			"§6Добро пожаловать на серве",
			"§6Добро пожаловать на серв",
			"§6Добро пожаловать на сер",
			"§6Добро пожаловать на се",
			"§6Добро пожаловать на с",
			"§6Добро пожаловать на",
			"§6Добро пожаловать н",
			"§6Добро пожаловать",
			"§6Добро пожаловат",
			"§6Добро пожалова",
			"§6Добро пожалов",
			"§6Добро пожало",
			"§6Добро пожал",
			"§6Добро пожа",
			"§6Добро пож",
			"§6Добро по",
			"§6Добро п",
			"§6Добро",
			"§6Добр",
			"§6Доб",
			"§6До",
			"§6Д",
			"§6"
	};
	/**
	 * Default subtitle frames for Frames.SubTitle, 32 in all; the arrow colours alternate from
	 * frame to frame, and [player] is replaced with the player's name when a frame is sent.
	 */
	public String[] DefaultSubTitleFrames = new String[]{
			"§c> §eМ §c<",
			"§6> §fМы §6<",
			"§c> §eМы р §c<",
			"§6> §fМы ра §6<",
			"§c> §eМы рад §c<",
			"§6> §fМы рады §6<",
			"§c> §eМы рады т §c<",
			"§6> §fМы рады те §6<",
			"§c> §eМы рады теб §c<",
			"§6> §fМы рады тебя §6<",
			"§c> §eМы рады тебя в §c<",
			"§6> §fМы рады тебя ви §6<",
			"§c> §eМы рады тебя вид §c<",
			"§6> §fМы рады тебя виде §6<",
			"§c> §eМы рады тебя видет §c<",
			"§6> §fМы рады тебя видеть,  §6<",
			"§c> §eМы рады тебя видеть, [player] §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§6> §fМы рады тебя видеть, [player]! §6<",
			"§c> §eМы рады тебя видеть, [player]! §c<",
			"§r"
	};

	/**
	 * Starts or restarts the animation for one player and returns at once; it does nothing if
	 * Enabled is missing or false.
	 */
	public void showTitle(Player player) {
		if(getConfig().contains("Enabled") && getConfig().getBoolean("Enabled")) {
			// The lists are read once per call, so a config reload changes later runs but not
			// timers that are already running.
			final List<String> titleFrames = getConfig().getStringList("Frames.Title");
			final List<String> subTitleFrames = getConfig().getStringList("Frames.SubTitle");
			// Each call bumps the player's id, so tasks from an earlier run see a stale currentId
			// and do nothing. This lets a rejoin or a test restart the animation cleanly.
			dataConfig.set(player.getName() + "_id", dataConfig.getInt(player.getName() + "_id") + 1);
			final int currentId = dataConfig.getInt(player.getName() + "_id");
			// Resets the shared frame index that both timers below read.
			dataConfig.set(player.getName(), 0);
			// Both the first delay and the period come from Delay.Frametime in ticks. With the
			// default of 2, a new frame appears every 0.1 s. Each timer cancels itself once it
			// stops drawing.
			new BukkitRunnable() {

				@Override
				public void run() {
					// This timer raises the index by one on each run, so with the 52 default title
					// frames it draws indices 0 through 51 and cancels on its 53rd run.
					if (dataConfig.getInt(player.getName()) < titleFrames.size() && currentId == dataConfig.getInt(player.getName() + "_id")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + player.getName() + " title {\"text\":\"" + titleFrames.get(dataConfig.getInt(player.getName())).replace("[player]", player.getName()) + "\"}");
						// Only the title timer advances the index; the subtitle timer shows
						// whatever index this one has reached.
						dataConfig.set(player.getName(), dataConfig.getInt(player.getName()) + 1);
					} else {
						cancel();
					}
				}
			}.runTaskTimer(this, getConfig().getInt("Delay.Frametime"), getConfig().getInt("Delay.Frametime"));


			new BukkitRunnable() {

				@Override
				public void run() {
					// The subtitle shows the frame at the index the title timer has reached and
					// stops once that index reaches the subtitle list size; with the defaults, the
					// 32 subtitle frames end while the title runs on to 52.
					if (dataConfig.getInt(player.getName()) < subTitleFrames.size() && currentId == dataConfig.getInt(player.getName() + "_id")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + player.getName() + " subtitle {\"text\":\"" + subTitleFrames.get(dataConfig.getInt(player.getName())).replace("[player]", player.getName()) + "\"}");
					} else {
						cancel();
					}
				}
			}.runTaskTimer(this, getConfig().getInt("Delay.Frametime"), getConfig().getInt("Delay.Frametime"));
			// This is sent at once, before either timer's first frame: fade-in of 0 ticks, stay of
			// 100 ticks, and a fade-out of Delay.Fadeout ticks, 20 by default.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + player.getName() + " times 0 100 " + getConfig().getInt("Delay.Fadeout"));
		}
	}

	@Override
	public void onEnable() {
		// This class handles PlayerJoinEvent, and FixSpam receives the plugin instance.
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new FixSpam(this), this);
		// Defaults are written only when Enabled is absent, so an existing config keeps its values
		// even if other keys are missing.
		if(!getConfig().contains("Enabled")) {
			getConfig().set("Enabled", true);
			getConfig().set("Frames.Title", DefaultTitleFrames);
			getConfig().set("Frames.SubTitle", DefaultSubTitleFrames);
			getConfig().set("Delay.Frametime", 2);
			getConfig().set("Delay.Fadeout", 20);
			getConfig().set("Language.PermissionNeed", "§cУ вас нет прав для выполнения данной команды.");
			getConfig().set("Language.ConfigReload", "§aКофигурация перезагружена!");
			this.saveConfig();
			// After the save, the next enable finds Enabled in the config and skips this block, so
			// the reload does not repeat it.
			getServer().reload();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		switch(command.getName()){
			case "at":
				// An empty argument list prints the version line and a pointer to help.
				// Sub-commands are matched case-insensitively, each with an alias: rl/reload,
				// info/about, help/cmds and test/show.
				if(args.length==0) {
					sender.sendMessage("§6Hexagon§c AnimTitle§7§o Версия 0.9 by SampleAuthor");
					sender.sendMessage("§f/at help");
				}
				if(args.length==1) {
					if(args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("reload")){
						// reloadConfig rereads the file from disk, so the reply below already uses
						// the reloaded message text.
						if(sender.hasPermission("title.reload")) {
							reloadConfig();
							sender.sendMessage(getConfig().getString("Language.ConfigReload"));
						} else {
							sender.sendMessage(getConfig().getString("Language.PermissionNeed"));
						}
					}
					if(args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("about")){
						sender.sendMessage("§6Hexagon§c AnimTitle§7§o Версия 0.9 by SampleAuthor");
					}
					if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("cmds")){
						sender.sendMessage("§6Hexagon§c AnimTitle§7§o Помощь (стр. 1 из 1)");
						sender.sendMessage("§f/at info");
						sender.sendMessage("§f/at reload");
						sender.sendMessage("§f/at help");
						sender.sendMessage("§f/at test");
						sender.sendMessage("§f/at test§7§o <Игрок>");
					}
					if(args[0].equalsIgnoreCase("test") || args[0].equalsIgnoreCase("show")){
						if(sender.hasPermission("title.test")) {
							// A non-player sender is shown how to name a player.
							if(sender instanceof Player) {
								Player player = (Player) sender;
								showTitle(player);
							} else {
								sender.sendMessage("§f/at test§7§o <Игрок>");
							}
						} else {
							sender.sendMessage(getConfig().getString("Language.PermissionNeed"));
						}
					}

				}
				if(args.length==2){
					if((args[0].equalsIgnoreCase("test") || args[0].equalsIgnoreCase("show"))){
						// The others permission is separate from title.test, so a sender may be
						// allowed to test on themselves but not on other players.
						if(sender.hasPermission("title.test.others")) {
							Player other_player = getServer().getPlayer(args[1]);
							// getPlayer returns null when no online player matches the name, and
							// this check then skips the call without sending any reply.
							if(getServer().getOnlinePlayers().contains(other_player)) {
								showTitle(other_player);
							}
						} else {
							sender.sendMessage(getConfig().getString("Language.PermissionNeed"));
						}
					}
				}
				break;
		}
		// Returning true in every case, including unknown arguments, keeps Bukkit from printing
		// the command's usage text.
		return true;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Every join starts the animation, and a rejoin restarts it through the id bump in
		// showTitle.
		showTitle(event.getPlayer());
	}
}
