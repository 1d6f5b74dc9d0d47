// Stand-in for the Bukkit server API: who types a command. A message it gets is printed with its name.
package org.bukkit.command;

public class CommandSender {

	private final String name;
	private final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** An op has every permission, anyone else none. */
	public boolean hasPermission(String permission) {
		return op;
	}
}
