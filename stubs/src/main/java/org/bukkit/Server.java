// Stand-in for the Minecraft server (Bukkit's Server). It is no Minecraft server: no world, no
// network. It loads the plug-ins in plugins/, reads console lines (see the README) and prints
// what the players would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** Every line printed, in order. */
	public final List<String> out = new ArrayList<String>();
	public final World world = new World();
	final Logger logger = Logger.getAnonymousLogger();
	final ServicesManager services = new ServicesManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public Server() {
		Bukkit.server = this;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	/** Started in a server folder: loads plugins/*.jar, then reads console lines until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.getPluginManager().loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.line(line);
		}
		server.line("stop");
	}

	public void print(String line) {
		out.add(line);
		System.out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	/** The online player of that name, in any case, or null. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** As getPlayer, which here takes whole names only. */
	public Player getPlayerExact(String name) {
		return getPlayer(name);
	}

	public Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	/** One console line, as the README lists them; then one tick passes. */
	public void line(String line) {
		String[] words = line.trim().split(" +");
		int colon = line.indexOf(": ");
		try {
			if (colon > 0 && !line.substring(0, colon).trim().contains(" ")) {
				chat(online(line.substring(0, colon).trim()), line.substring(colon + 2));
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
				players.put(words[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
				players.remove(words[1].toLowerCase());
			} else if (words[0].equals("click")) {
				click(online(words[1]), Integer.parseInt(words[2]));
			} else if (words[0].equals("kill")) {
				LivingEntity victim = getPlayer(words[2]) != null ? getPlayer(words[2]) : new LivingEntity(words[2]);
				victim.setKiller(online(words[1]));
				print(words[1] + " killed " + words[2]);
				pluginManager.callEvent(new EntityDeathEvent(victim));
			} else if (words[0].equals("wait")) {
				for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
					scheduler.tick();
				}
			} else if (words[0].equals("reload")) {
				pluginManager.disablePlugins();
				pluginManager.loadPlugins();
			} else if (words[0].equals("stop")) {
				pluginManager.disablePlugins();
			} else if (!words[0].isEmpty()) {
				command(console, line.trim());
			}
		} catch (Exception e) {
			print("error in \"" + line + "\": " + e);
		}
		scheduler.tick();
	}

	private Player online(String name) {
		if (getPlayer(name) == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return getPlayer(name);
	}

	/** Chat that starts with / is a command; other chat goes to everyone unless a plug-in cancels it. */
	private void chat(Player player, String text) {
		if (text.startsWith("/")) {
			command(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			print("<" + player.getName() + "> " + text);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" +");
		JavaPlugin plugin = pluginManager.commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
		} else {
			plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/**
	 * A click on a slot of the menu, or past its last slot on the player's own inventory. One that no
	 * plug-in cancels takes the item into the player's inventory, or puts the cursor's item in an
	 * empty slot.
	 */
	private void click(Player player, int slot) {
		Inventory menu = player.getMenu();
		if (menu == null) {
			throw new IllegalStateException(player.getName() + " has no menu open");
		}
		Inventory clicked = slot < menu.getSize() ? menu : player.getInventory();
		int index = slot < menu.getSize() ? slot : slot - menu.getSize();
		ItemStack item = clicked.getItem(index);
		InventoryClickEvent event = new InventoryClickEvent(player, menu, item);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		if (item != null) {
			clicked.setItem(index, null);
			player.getInventory().addItem(item);
			player.sendMessage("took " + item);
		} else if (player.getItemOnCursor() != null) {
			clicked.setItem(index, player.getItemOnCursor());
			player.sendMessage("put " + player.getItemOnCursor());
			player.setItemOnCursor(null);
		}
	}
}
