/*
 * Runs a Bukkit plugin that keeps a magic-powder balance per player in MP.mp and records owned
 * wands and spells as player names in static sets on Ytjes and Xegeor. On enable it writes default
 * settings and messages to YAML files under plugins/MagicVillage, then loads wands, spells and
 * balances for players already online; onJoin does the same for each player who joins. Balances
 * persist as "name, amount" lines in the PlayerData list of PlayerData.yml: they are appended at
 * quit and at disable, and read back in list order, so the last line for a name wins. onCommand
 * serves /wand and /mv. It re-reads Options, Messages and PlayerData on every call and turns &
 * codes in messages into § colour codes.
 */
package me.torvira.magicvillage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and an event listener; registerEvents(this, this) in onEnable is what
 * connects onJoin and onExit to the server.
 */
public class Main extends JavaPlugin implements Listener {
	private Listeners listeners;
	/**
	 * Opened by "/mv wiz Xegeor" through show(player).
	 */
	private Xegeor xegeor;
	/**
	 * Opened by "/mv wiz Ytjes" through show(player).
	 */
	private Ytjes ytjes;
	/**
	 * Assigned only after the default files are saved in onEnable and cleared first in onDisable,
	 * so getInstance returns null outside that window.
	 */
	private static Main instance;
	public void onEnable() {
		listeners = new Listeners(this);
		xegeor = new Xegeor(this);
		ytjes = new Ytjes(this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// loadConfiguration gives an empty configuration when the file does not exist yet, so the
		// defaults added below make up the whole file on first start.
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		File msges = new File("plugins/MagicVillage/Messages.yml");
		YamlConfiguration msgf = YamlConfiguration.loadConfiguration(msges);
		// PlayerData.yml gets no defaults here; it is loaded and saved back unchanged so the file
		// exists before onJoin, onExit and commands read it.
		File pd = new File("plugins/MagicVillage/DontTouchMe/PlayerData.yml");
		YamlConfiguration pdf = YamlConfiguration.loadConfiguration(pd);
		File cw = new File("plugins/MagicVillage/EditMe/CreateWands.yml");
		YamlConfiguration cwf = YamlConfiguration.loadConfiguration(cw);
		File eg = new File("plugins/MagicVillage/EditMe/EditGUIs.yml");
		YamlConfiguration egf = YamlConfiguration.loadConfiguration(eg);
		//CreateWands.yml
		// addDefault plus copyDefaults(true) fills in keys missing from the file on save and keeps
		// values already there. Options values are stored as strings, including the percentages
		// such as "1%".
		cwf.addDefault("ComingSoon", ":p");
		cwf.options().copyDefaults(true);
		//EditGUIs.yml
		egf.addDefault("ComingSoon", ":p");
		egf.options().copyDefaults(true);
		//Options
		optf.addDefault("SimpleWand", "1");
		optf.options().copyDefaults(true);
		
		optf.addDefault("ElderWand", "150000");
		optf.options().copyDefaults(true);
		
		optf.addDefault("Levitation", "500");
		optf.options().copyDefaults(true);
		
		optf.addDefault("Zap", "10");
		optf.options().copyDefaults(true);
		
		optf.addDefault("MobKillChance", "1%");
		optf.options().copyDefaults(true);
		
		optf.addDefault("MobKillPowder", "1");
		optf.options().copyDefaults(true);
		
		optf.addDefault("PlayerKillChance", "25%");
		optf.options().copyDefaults(true);
		
		optf.addDefault("PlayerKillPowder", "2");
		optf.options().copyDefaults(true);
		
		optf.addDefault("PlayerLosePowder", "2");
		optf.options().copyDefaults(true);
		//Messages
		msgf.addDefault("Prefix", "&7[&dMagicVillage&7] ");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("NoPermission", "&cYou have no permission to do this!");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("FilesReload", "&aFiles was Succesfully reloaded.");
		msgf.options().copyDefaults(true);
		
		// {name} is filled in at each call site; for InvalidPlayer it receives the argument as
		// typed, since no player was found.
		msgf.addDefault("InvalidPlayer", "&cPlease Make sure &4{name}&c is online!");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("GiveMP", "&aYou added &b{name}&a, &2{amm}&d Magic Powder");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("ResetStats", "&cYou reset &4{name}'s&c stats");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("InvalidAmmount", "&6{name} &cPlease make sure that &4{amm}&c is number.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("CannotAfford", "&cYou cannot afford buying {this}&c.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("AlreadyHave", "&cYou already have {this}&c.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("YouBought", "&aYou bought {this}&a.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("YouBoughtSpell", "&aXegeor taught you {this}&a.\n{prefix}Type \"{spell}\" in the chat to use it.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("NoWand", "&cYou need a wand to learn spells.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("HasWandOnInv", "&cYou already have your wand on your inventory.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("GotWandBack", "&aYou got your wand back.");
		msgf.options().copyDefaults(true);
		
		msgf.addDefault("NoWandOwned", "&cYou do not own a wand. Buy one from Ytjnes.");
		msgf.options().copyDefaults(true);
		
		// Each save has its own try, so a failure writing one file still lets the later files be
		// written. save creates a missing file along with its parent folders.
		try {
			optf.save(opt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			msgf.save(msges);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			pdf.save(pd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			cwf.save(cw);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			egf.save(eg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Main.instance = this;
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
			}
		}, 0L, 0L);
		
		// Players online at enable time never trigger onJoin, so their wand and spell files are
		// loaded here with the same steps onJoin uses.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			File pf = new File("plugins/MagicVillage/DontTouchMe/" + p.getName() + ".yml");
			YamlConfiguration pff = YamlConfiguration.loadConfiguration(pf);
			// The existence check is on the File, not the configuration, because loadConfiguration
			// returns an empty configuration either way.
			if (pf.exists()) {
				List<String> wands = pff.getStringList("Wands");
				List<String> spells = pff.getStringList("Spells");
				
				// Any non-empty Wands list puts the name in haswand, even when it holds neither of
				// the two wand names checked below.
				if (!wands.isEmpty()) {
					Ytjes.haswand.add(p.getName());
					if (wands.contains("SimpleWand")) {
						Ytjes.simplewand.add(p.getName());
					}
					if (wands.contains("ElderWand")) {
						Ytjes.elderwand.add(p.getName());
					}
				}
				
				if (!spells.isEmpty()) {
					if (spells.contains("Levitation")) {
						Xegeor.levitate.add(p.getName());
					}
					if (spells.contains("Zap")) {
						Xegeor.zap.add(p.getName());
					}
				}
			} else {
				// First visit: the file is written with the player's name and empty Wands and
				// Spells lists.
				pff.addDefault("Name", p.getName());
				pff.options().copyDefaults(true);
				
				// getStringList returns an empty list for a missing key, so set writes explicit
				// empty lists into the new file.
				List<String> wands = pff.getStringList("Wands");
				pff.set("Wands", wands);
				
				List<String> spells = pff.getStringList("Spells");
				pff.set("Spells", spells);
			
				try {
					pff.save(pf);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				Logger log = Bukkit.getLogger();
				log.info("Creating file for player \"" + p.getName() + "\".");
			}
		}
		
        // An entry with another name only calls newAccount again. An entry with this player's name
        // loads every stored entry of an online player into the map, keyed by that player.
        for(Player p : Bukkit.getServer().getOnlinePlayers()) {
            // newAccount runs before any stored amount is read, so a stored balance put into MP.mp
            // afterwards replaces the value for the same key.
            MP.newAccount(p);
            		List<String> entries = pdf.getStringList("PlayerData");
                    for (String str : entries) {
                        // Each entry must have the form "name, amount". For example, "Steve, 40"
                        // splits into ["Steve", "40"]; an entry without ", " has no words[1].
                        String[] words = str.split(", ");             
                        if(!(words[0].contentEquals(p.getName())))
                        {
                            MP.newAccount(p);
                            }
                        else {
                        	// This re-reads the whole list and applies every entry of every online
                        	// owner in list order, so for each owner the last entry is the one
                        	// that stays in MP.mp.
                        	List<String> storedEntries = pdf.getStringList("PlayerData");
                            for (String str1 : storedEntries) {
                                String[] words1 = str1.split(", ");
                                int amount = Integer.parseInt(words1[1]);
                                // getPlayerExact requires the full exact name and returns null for
                                // offline names, so entries of offline players are skipped.
                                Player owner = Bukkit.getServer().getPlayerExact(words1[0]);
                                if (owner != null) {
                                    MP.mp.put(owner, amount);
                                }
                            }
                            }
                }
        }
	}
	
	public void onDisable() {
		// Cleared before anything else, so getInstance returns null during the rest of shutdown.
		instance = null;
		Listeners.levit.clear();
		Listeners.levitcool.clear();
		File pd = new File("plugins/MagicVillage/DontTouchMe/PlayerData.yml");
		YamlConfiguration pdf = YamlConfiguration.loadConfiguration(pd);
			// Writes the current balance of each online player; players who quit earlier were
			// already written by onExit.
			for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			// toString needs a non-null MP.mp value for this player; without one a
			// NullPointerException ends the loop and the remaining players are not written.
			String amount = MP.mp.get(p).toString();
			List<String> pdd = pdf.getStringList("PlayerData");
			// Lines are only ever appended. A player with 40 at disable adds "Steve, 40" after any
			// older "Steve, …" lines, and because readers apply lines in order, the newest one
			// wins.
			pdd.add(p.getName() + ", " + amount);
					pdf.set("PlayerData", pdd);
					try {
					// Saving inside the loop writes the file once per player, so players handled
					// before a failure are already on disk.
					pdf.save(pd);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	 }
		
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * The three configurations are fresh local copies on every call, so edits to Messages.yml show
	 * up in the next command's messages. The sender type decides which block runs: console
	 * commands go to the logger, player commands go to chat.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		File msges = new File("plugins/MagicVillage/Messages.yml");
		YamlConfiguration msgf = YamlConfiguration.loadConfiguration(msges);
		File pd = new File("plugins/MagicVillage/DontTouchMe/PlayerData.yml");
		YamlConfiguration pdf = YamlConfiguration.loadConfiguration(pd); 

		// If the console sent the command
		// - Commands for console -
		if (cmd.getName().equalsIgnoreCase("wand") && sender instanceof ConsoleCommandSender) {
			Logger log = Bukkit.getLogger();
			if (args.length == 0) {
				log.info("Only players can run this command.");
			}
		}
		
		// - Commands for console -
		if (cmd.getName().equalsIgnoreCase("mv") && sender instanceof ConsoleCommandSender) {
			Logger log = Bukkit.getLogger();
			// If no arguments
			if (args.length == 0) {
				// Send Help for console
				log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
				log.info("");
				log.info("/mv Help [Page] - Help!");
				log.info("/mv Reload - Reload Files!");
				log.info("/mv Stats - See your stats.");
				log.info("/mv Give <Player> <Ammount> - Give a player magic!");
				log.info("");
				log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
			} else {
				// If /mv reload
				if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
					// Reload All YML
					try {
						// All three loads share one try, so an exception from one file skips the
						// loads after it and the FilesReload message.
						optf.load(opt);
						msgf.load(msges);
						pdf.load(pd);
						// Example: FilesReload "&aFiles was Succesfully reloaded." logs as
						// "§7[§dMagicVillage§7] §aFiles was Succesfully reloaded.".
						log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("FilesReload").replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
					}
				}
				// If help
				if (args[0].equalsIgnoreCase("help")) {
					// A page argument other than "1" or "2" matches neither check below, so
					// nothing is printed.
					if (args.length == 1) {
						// Send Help for console
						log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
						log.info("");
						log.info("/mv Help [Page] - Help!");
						log.info("/mv Reload - Reload Files!");
						log.info("/mv Stats - See your stats.");
						log.info("/mv Give <Player> <Ammount> - Give a player magic!");
						log.info("");
						log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
					} else {
					if (args[1].contentEquals("1")) {
					// Send Help for console
					log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
					log.info("");
					log.info("/mv Help [Page] - Help!");
					log.info("/mv Reload - Reload Files!");
					log.info("/mv Stats - See your stats.");
					log.info("/mv Give <Player> <Ammount> - Give a player magic!");
					log.info("");
					log.info("-=-=-=-=-=[1/2]=-=-=-=-=-");
					}
					if (args[1].contentEquals("2")) {
					// Send Help for console
					log.info("-=-=-=-=-=[2/2]=-=-=-=-=-");
					log.info("");
					log.info("/mv Reset [Player] - Reset your stats!");
					log.info("/mv wiz <wizard> - Open wizard's GUI!");
					log.info("/wand - Get your wand back!");
					log.info("");
					log.info("-=-=-=-=-=[2/2]=-=-=-=-=-");
					}
					}
				}
				// If /mv stats
				if (args[0].equalsIgnoreCase("stats")) {
					if (args.length == 1) {
						log.info("Please add a player");
					}
					
					// The console has no stats of its own, so it needs exactly one name; three or
					// more arguments print nothing.
					if (args.length == 2) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						// instanceof is false for null, so this is where a name with no online
						// match is rejected.
						if (target instanceof Player) {
							log.info("-=-=-=-=-=-=-=-=-=-");
							log.info("");
							log.info("Name: " + target.getName());
							log.info("MP: " + MP.checkPoint(target));
							log.info("");
							log.info("-=-=-=-=-=-=-=-=-=-");							
						} else {
							log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					}
				}
				// If /mv reset
				if (args[0].equalsIgnoreCase("reset")) {
					if (args.length == 1) {
						log.info("Please add a player");
					}
					
					if (args.length == 2) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target instanceof Player) {
							log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("ResetStats").replace("{name}", target.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
								// Reset writes 0 straight into MP.mp and does not go through MP's
								// other methods.
								MP.mp.put(target, 0);			
						} else {
							log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));						}
					}
				}
				// If /mv give
				if (args[0].equalsIgnoreCase("give")) {
					// Requires exactly three arguments, as in "/mv give Steve 5".
					if (args.length > 2 && args.length < 4) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target instanceof Player) {
						 // isInt is checked first so that parseInt below cannot throw; a negative
						 // value such as "-5" passes this check.
						 if(isInt(args[2])){
							 int amm = Integer.parseInt(args[2]);
								MP.addPoint(target, amm);
								// The message echoes args[2] as typed rather than the parsed
								// number.
								log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("GiveMP").replace("{name}", target.getName()).replace("{amm}", args[2]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						
							} else {
						 log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidAmmount").replace("{name}", target.getName()).replace("{amm}", args[2]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
							}
						} else {
							log.info(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					} else {
						log.info(msgf.getString("Prefix").replace("&", "§") + "§cPlease use §3/mv give <Player> <Ammount>");
					}
				}
				//If /mv wizard
				if (args[0].equalsIgnoreCase("wiz")) {
					log.info("This command can be only be ran by players.");
				}
			}
		}

		// If a player sent the commands
		
		if (cmd.getName().equalsIgnoreCase("wand") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (args.length == 0) {
				// haswand, simplewand and elderwand are filled from the player's file in onJoin or
				// onEnable.
				if (Ytjes.haswand.contains(player.getName())) {
					if (Ytjes.simplewand.contains(player.getName())) {
						// This item is built only to compare with the inventory and, if missing,
						// to hand out.
						ItemStack item = new ItemStack(Material.STICK, 1);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName("§7Simple Wand");
						item.setItemMeta(meta);
						// contains(ItemStack) matches only a stack of the same type, meta and
						// amount, so this checks for a single stick named exactly "§7Simple Wand".
						if (player.getInventory().contains(item)) {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("HasWandOnInv").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						} else {
							player.getInventory().addItem(item);
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("GotWandBack").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					}
					// This is a separate if, not an else, so a player who owns both wands is
					// handled for each and can get two messages.
					if (Ytjes.elderwand.contains(player.getName())) {
						ItemStack item = new ItemStack(Material.DIAMOND_SWORD, 1);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName("§4§lElder Wand");
						item.setItemMeta(meta);
						if (player.getInventory().contains(item)) {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("HasWandOnInv").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						} else {
							player.getInventory().addItem(item);
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("GotWandBack").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					}
				} else {
					player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoWandOwned").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
				}
			}
		}
		
		// Each /mv subcommand checks its own permission node (mv.help, mv.reload, mv.stats,
		// mv.reset, mv.give, mv.wiz) before looking at the rest of the arguments.
		if (cmd.getName().equalsIgnoreCase("mv") && sender instanceof Player) {
			Player player = (Player) sender;
			// If no arguments
			if (args.length == 0) {
				if(player.hasPermission("mv.help")) {
				// Send Help for player
				player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
				player.sendMessage("");
				player.sendMessage("§3/mv Help [Page] §b-§3 Help!");
				player.sendMessage("§3/mv Reload §b-§3 Reload Files!");
				player.sendMessage("§3/mv Stats §b-§3 See your stats.");
				player.sendMessage("§3/mv Give <Player> <Ammount> §b-§3 Give a player magic!");
				player.sendMessage("");
				player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
				} else {
					player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
				}
			} else {
				// If /mv reload
				if (args[0].equalsIgnoreCase("reload")) {
					// The permission is checked before the argument count, so a permitted "/mv
					// reload x" does nothing while an unpermitted one gets NoPermission.
					if(player.hasPermission("mv.reload")) {
					if (args.length == 1) {
						// Reload All YML
						try {
							optf.load(opt);
							msgf.load(msges);
							pdf.load(pd);
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("FilesReload").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						}
					}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
				// If help
				if (args[0].equalsIgnoreCase("help")) {
					if(player.hasPermission("mv.help")) {
					if (args.length == 1) {
					player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
					player.sendMessage("");
					player.sendMessage("§3/mv Help [Page] §b-§3 Help!");
					player.sendMessage("§3/mv Reload §b-§3 Reload Files!");
					player.sendMessage("§3/mv Stats §b-§3 See your stats.");
					player.sendMessage("§3/mv Give <Player> <Ammount> §b-§3 Give a player magic!");
					player.sendMessage("");
					player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
					} else {	
					if (args[1].contentEquals("1")) {
						player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
						player.sendMessage("");
						player.sendMessage("§3/mv Help [Page] §b-§3 Help!");
						player.sendMessage("§3/mv Reload §b-§3 Reload Files!");
						player.sendMessage("§3/mv Stats §b-§3 See your stats.");
						player.sendMessage("§3/mv Give <Player> <Ammount> §b-§3 Give a player magic!");
						player.sendMessage("");
						player.sendMessage("§7-=-=-=-=-=§8[1/2]§7=-=-=-=-=-");
						}
					if (args[1].contentEquals("2")) {
					player.sendMessage("§7-=-=-=-=-=§8[2/2]§7=-=-=-=-=-");
					player.sendMessage("");
					player.sendMessage("§3/mv Reset [Player] §b-§3 Reset your stats!");
					player.sendMessage("§3/mv wiz <wizard> §b-§3 Open wizard's GUI!");
					player.sendMessage("§3/wand §b-§3 Get your wand back!");
					player.sendMessage("");
					player.sendMessage("§7-=-=-=-=-=§8[2/2]§7=-=-=-=-=-");
					}
					}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
				// If /mv stats
				if (args[0].equalsIgnoreCase("stats")) {
					if(player.hasPermission("mv.stats")) {
					if (args.length == 1) {
						player.sendMessage("§7-=-=-=-=-=-=-=-=-=-");
						player.sendMessage("");
						player.sendMessage("§6Name: §e" + player.getName());
						player.sendMessage("§6MP: §e" + MP.checkPoint(player));
						player.sendMessage("");
						player.sendMessage("§7-=-=-=-=-=-=-=-=-=-");
					}
					
					// With a second argument the stats shown are the target's instead of the
					// sender's.
					if (args.length == 2) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target instanceof Player) {
							player.sendMessage("§7-=-=-=-=-=-=-=-=-=-");
							player.sendMessage("");
							player.sendMessage("§6Name: §e" + target.getName());
							player.sendMessage("§6MP: §e" + MP.checkPoint(target));
							player.sendMessage("");
							player.sendMessage("§7-=-=-=-=-=-=-=-=-=-");							
						} else {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
				// If /mv reset
				if (args[0].equalsIgnoreCase("reset")) {
					if(player.hasPermission("mv.reset")) {
					if (args.length == 1) {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("ResetStats").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
							// With no name given, the sender resets their own balance to 0.
							MP.mp.put(player, 0);
					}
					
					if (args.length == 2) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target instanceof Player) {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("ResetStats").replace("{name}", target.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
								MP.mp.put(target, 0);			
						} else {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));						}
					}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
				// If /mv give
				if (args[0].equalsIgnoreCase("give")) {
					if(player.hasPermission("mv.give")) {
					if (args.length > 2 && args.length < 4) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target instanceof Player) {
						 if(isInt(args[2])){
							 int amm = Integer.parseInt(args[2]);
								MP.addPoint(target, amm);
								player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("GiveMP").replace("{name}", target.getName()).replace("{amm}", args[2]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						
							} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidAmmount").replace("{name}", target.getName()).replace("{amm}", args[2]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));						}
						} else {
							player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("InvalidPlayer").replace("{name}", args[1]).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
						}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + "§cPlease use §3/mv give <Player> <Ammount>");
					}
					} else {
					player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
				//If /mv wizards
				if (args[0].equalsIgnoreCase("wiz")) {
					if(player.hasPermission("mv.wiz")) {
					// Needs exactly two arguments. The wizard name is compared ignoring case, and
					// a name matching neither wizard does nothing.
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("Xegeor")) {
							xegeor.show(player);
						}
						if (args[1].equalsIgnoreCase("Ytjes")) {
							ytjes.show(player);
						}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + "§6Please use §3/mv wiz <wizard>");
						player.sendMessage("§6Current Wizards:");
						player.sendMessage("  §6-Xegeor §o(Spells Master)");
						player.sendMessage("  §6-Ytjes §o(Wands Master)");
					}
					} else {
						player.sendMessage(msgf.getString("Prefix").replace("&", "§") + msgf.getString("NoPermission").replace("{name}", player.getName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
					}
				}
			}
		}
	
		// Always true, so Bukkit never prints the command's usage text, even when no branch
		// matched.
		return true;
	}
	
	/**
	 * Returns a value from lower to upper inclusive and requires upper >= lower, because nextInt
	 * throws for a bound of zero or less.
	 */
	public int getRandom(int lower, int upper) {
		   Random random = new Random();
		   // Example: getRandom(1, 100) calls nextInt(100), which gives 0..99, and adding 1 gives
		   // 1..100.
		   return random.nextInt(upper - lower + 1) + lower;
		}
	
	/**
	 * Sets up a joining player's balance and ownership sets from the stored files.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		File pd = new File("plugins/MagicVillage/DontTouchMe/PlayerData.yml");
		YamlConfiguration pdf = YamlConfiguration.loadConfiguration(pd);

		Player p = e.getPlayer();
		// newAccount comes first so a player with no stored line still has an MP.mp entry, which
		// onExit relies on.
		MP.newAccount(p);
        		List<String> entries = pdf.getStringList("PlayerData");
                // Every line for this name is applied in list order, so with "Steve, 10" followed
                // by "Steve, 40" the balance ends at 40.
                for (String str1 : entries) {
                    String[] words1 = str1.split(", ");
                    int amount = Integer.parseInt(words1[1]);
                    if(words1[0].contentEquals(p.getName())) {
                    MP.mp.put(Bukkit.getServer().getPlayer(words1[0]), amount);
                     }
                }
		
		// The same wand and spell loading as onEnable's first loop, or creating the file on a
		// first visit.
		File pf = new File("plugins/MagicVillage/DontTouchMe/" + p.getName() + ".yml");
		YamlConfiguration pff = YamlConfiguration.loadConfiguration(pf);
		
		if (pf.exists()) {
			List<String> wands = pff.getStringList("Wands");
			List<String> spells = pff.getStringList("Spells");
			
			if (!wands.isEmpty()) {
				Ytjes.haswand.add(p.getName());
				if (wands.contains("SimpleWand")) {
					Ytjes.simplewand.add(p.getName());
				}
				if (wands.contains("ElderWand")) {
					Ytjes.elderwand.add(p.getName());
				}
			}
			
			if (!spells.isEmpty()) {
				if (spells.contains("Levitation")) {
					Xegeor.levitate.add(p.getName());
				}
				if (spells.contains("Zap")) {
					Xegeor.zap.add(p.getName());
				}
			}
		} else {
			pff.addDefault("Name", p.getName());
			pff.options().copyDefaults(true);
			
			List<String> wands = pff.getStringList("Wands");
			pff.set("Wands", wands);
			
			List<String> spells = pff.getStringList("Spells");
			pff.set("Spells", spells);
		
			try {
				pff.save(pf);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			Logger log = Bukkit.getLogger();
			log.info("Creating file for player \"" + p.getName() + "\".");
		}
	}
	
	/**
	 * Saves the leaving player's balance by appending a line to PlayerData.yml; nothing is removed
	 * from MP.mp here.
	 */
	@EventHandler
	public void onExit(PlayerQuitEvent e) {
		File pd = new File("plugins/MagicVillage/DontTouchMe/PlayerData.yml");
		YamlConfiguration pdf = YamlConfiguration.loadConfiguration(pd);
			Player p = e.getPlayer();
			// Needs a non-null MP.mp value for this player, otherwise toString throws and no line
			// is written.
			String amount = MP.mp.get(p).toString();
			List<String> pdd = pdf.getStringList("PlayerData");
			// Appended after any older lines for the same name, so onJoin's in-order read ends on
			// this newest value.
			pdd.add(p.getName() + ", " + amount);
					pdf.set("PlayerData", pdd);
					try {
					pdf.save(pd);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	}
	
    /**
     * Accepts what Integer.parseInt accepts: "12" and "-5" pass, while "1.5", " 5" and
     * "2147483648" (above the int range) fail.
     */
    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;}
}
