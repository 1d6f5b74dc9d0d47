/*
 * Runs the plug-in end to end. Each test writes a config.yml, starts a new Server that loads the
 * plug-in, feeds it console lines such as "join Bob", "tick 1" or "as Bob at reload", and captures
 * everything printed. A title the plug-in asks for comes back as a printed "/title" console
 * command, and titles() reduces each one to its arguments so it can be compared with an expected
 * list.
 */
package me.LorviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Each test starts the plug-in on the stand-in server, which works in target/. */
public class MainClassTest {

	/**
	 * This path is relative to the working directory, and the plug-in loads its config from it, so
	 * what is written here is what the next load sees.
	 */
	private static final File CONFIG = new File("plugins/AnimTitle/config.yml");
	private static final String SMALL = "Enabled: true\nFrames: {Title: [A, B], SubTitle: [x, '[player] y']}\n"
			+ "Delay: {Frametime: 1, Fadeout: 5}\nLanguage: {PermissionNeed: denied, ConfigReload: reloaded}\n";
	/**
	 * These are the expected lines for SMALL. "times" ends with its Fadeout of 5, and the subtitle
	 * shows [player] replaced by the joining player's name.
	 */
	private static final String TIMES = "Bob times 0 100 5", A = "Bob title {\"text\":\"A\"}", Y = "Bob subtitle {\"text\":\"Bob y\"}";

	@Before
	public void writeSmallConfig() throws Exception {
		writeConfig(SMALL);
	}

	private static void writeConfig(String yaml) throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private static String run(Server server, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The server prints to System.out, so output is sent to a buffer here, and the finally
		// block puts System.out back even if run throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	private static Server server;

	private static String start(String... lines) throws Exception {
		server = new Server();
		server.load();
		return run(server, lines);
	}

	private static List<String> titles(String printed) {
		List<String> titles = new ArrayList<>();
		for (String line : printed.split("\n")) {
			if (line.startsWith("CONSOLE issued server command: /title ")) {
				// 38 is the length of the prefix, so "CONSOLE issued server command: /title Bob
				// times 0 100 5" gives "Bob times 0 100 5".
				titles.add(line.substring(38));
			}
		}
		return titles;
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartKeepsEdits() throws Exception {
		CONFIG.delete();
		// The default Frametime is 2, so two ticks pass before the first frame appears.
		List<String> shown = titles(start("join Bob", "tick 2"));
		assertEquals(Arrays.asList("Bob times 0 100 20", "Bob title {\"text\":\"§6Д\"}", "Bob subtitle {\"text\":\"§6> §fМы §6<\"}"), shown);
		String saved = new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("Frametime: 2"));
		// The restart shows Fadeout 7, so starting with an existing config keeps the user's edits.
		writeConfig(saved.replace("Fadeout: 20", "Fadeout: 7"));
		assertEquals("Bob times 0 100 7", titles(start("join Bob")).get(0));
	}

	@Test
	public void joinShowsEachFrameOnceAndRejoinRestarts() throws Exception {
		// The second join starts again at the first frame, and the first run sends nothing more.
		// With Frametime 1, the next five ticks show only B, and then no timer is left.
		assertEquals(Arrays.asList(TIMES, A, Y, TIMES, A, Y, "Bob title {\"text\":\"B\"}"), titles(start("join Bob", "tick 1", "join Bob", "tick 5")));
		assertTrue(server.getScheduler().getPendingTasks().isEmpty());
		writeConfig(SMALL.replace("Enabled: true", "Enabled: false"));
		assertEquals(0, titles(start("join Bob", "tick 5")).size());
	}

	@Test
	public void bannerInfoAndHelp() throws Exception {
		String printed = start("at", "at about", "at cmds");
		String banner = "[CONSOLE] §6Hexagon§c AnimTitle§7§o Версия 0.9 by SampleAuthor\n";
		assertTrue(printed.startsWith(banner + "[CONSOLE] §f/at help\n" + banner + "[CONSOLE] §6Hexagon§c AnimTitle§7§o Помощь"));
		assertTrue(printed.endsWith("[CONSOLE] §f/at test\n[CONSOLE] §f/at test§7§o <Игрок>\n"));
	}

	@Test
	public void reloadReadsTheEditedConfigOnlyWithPermission() throws Exception {
		Server server = new Server();
		server.load();
		// The server was loaded before this edit, so the plug-in keeps Fadeout 5 until a reload.
		// Bob is not op, so he is denied and still sees 5, while the console's "at rl" picks up 9.
		writeConfig(SMALL.replace("Fadeout: 5", "Fadeout: 9"));
		String printed = run(server, "join Bob", "as Bob at reload", "join Bob", "at rl", "join Bob");
		assertEquals(Arrays.asList(TIMES, TIMES, "Bob times 0 100 9"), titles(printed));
		assertTrue(printed.contains("[Bob] denied") && printed.contains("[CONSOLE] reloaded"));
	}

	@Test
	public void testShowsTheSendersOwnAnimationOnlyWithPermission() throws Exception {
		// "show" acts like "test". A bare "at test" from the console gives only the usage line.
		String printed = start("join Bob op", "join Ann", "as Bob at show", "as Ann at test", "at test");
		assertEquals(Arrays.asList(TIMES, "Ann times 0 100 5", TIMES), titles(printed));
		assertTrue(printed.endsWith("[Ann] denied\n[CONSOLE] §f/at test§7§o <Игрок>\n"));
	}

	@Test
	public void testShowsAnOnlinePlayersAnimationOnlyWithPermission() throws Exception {
		// A player name that is not online adds no title.
		String printed = start("join Bob", "join Ann op", "as Ann at test Bob", "as Ann at show Nobody", "as Bob at test Ann");
		assertEquals(Arrays.asList(TIMES, "Ann times 0 100 5", TIMES), titles(printed));
		assertTrue(printed.endsWith("[Bob] denied\n"));
	}

	@Test
	public void quitStopsTheAnimationAndRejoinStartsAgain() throws Exception {
		// After the quit, five ticks send nothing, and the rejoin starts again from the first
		// frame.
		assertEquals(Arrays.asList(TIMES, A, Y, TIMES, A, Y), titles(start("join Bob", "tick 1", "quit Bob", "tick 5", "join Bob", "tick 1")));
	}
}
