/*
 * Builds a 54-slot wand shop menu for one player and turns clicks in it into purchases of either a
 * simple or an elder wand. show() fills the menu with a border of named panes, a powder counter
 * and one button per wand, each priced from Options.yml. onClick() finds the menu only by its
 * title and the buttons only by their display names, so those strings must stay identical in both
 * methods. A purchase checks the balance, moves the player's name between the static ownership
 * lists, sends a message built from Messages.yml and rewrites the player's Wands entry on disk.
 */
package me.torvira.magicvillage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Shop menu for the two wands. It is shown by show() and its clicks are handled by onClick(), which
 * finds the menu by its title and the buttons by their display names.
 */
public class Ytjes implements Listener {

	
	/**
	 * Names of players who bought either wand here; each purchase checks contains() before adding,
	 * so a name appears at most once, and nothing in this class removes it.
	 */
	public static ArrayList<String> haswand = new ArrayList<String>();
	/**
	 * Keyed by player name and static, so every instance shares these lists; buying one wand in
	 * onClick() also takes the name off the other wand's list.
	 */
	public static ArrayList<String> simplewand = new ArrayList<String>();
	public static ArrayList<String> elderwand = new ArrayList<String>();
	/**
	 * Set only when the Vault plugin is loaded and an Economy provider is registered; otherwise it
	 * stays null.
	 */
	private Economy economy;
	private Inventory inv;
	private ItemStack pp;
	private ItemStack page1;
	private ItemStack np;
	private ItemStack gl;
	private ItemStack cm;
	private ItemStack close;
	
	
	/**
	 * Registers this object as a listener of the given plugin, which is what lets onClick()
	 * receive inventory clicks.
	 */
	public Ytjes(Plugin plugin)
	{
		if(Bukkit.getPluginManager().getPlugin("Vault") instanceof Vault)
		  {
		   RegisteredServiceProvider<Economy> service = Bukkit.getServicesManager().getRegistration(Economy.class);
	  
		   if(service != null) economy = service.getProvider();
		  }
		
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	
	
	/**
	 * Border filler: one stained glass pane with damage value 15; show() names it "§6", a colour
	 * code with no text, so no visible label appears.
	 */
	private ItemStack gl(String name) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}
	
	private ItemStack cm(String name) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}	
	
	/**
	 * Same pane and damage value (14) as cm(); only the name differs, and onClick() closes the
	 * menu when a clicked item is named "§4Close".
	 */
	private ItemStack close (String name) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}
	
	/**
	 * pp() and np() build identical paper items and page() a book; onClick() has no branch for
	 * their names, so clicking them ends after the cancel.
	 */
	private ItemStack pp(String name) {
		ItemStack item = new ItemStack(Material.PAPER, 1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}
	private ItemStack page(String name) {
		ItemStack item = new ItemStack(Material.BOOK, 1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}
	private ItemStack np(String name) {
		ItemStack item = new ItemStack(Material.PAPER, 1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		
		return item;
		}
	
	/**
	 * All buttons and the inventory are rebuilt on each call and Options.yml is reread from disk,
	 * so price edits show up the next time the menu opens.
	 */
	public void show(Player p) {
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		
		gl = gl("§6");
		cm = cm("§cComing Soon...");
		close = close("§4Close");
		cm = cm("§cComing Soon...");
		pp = pp("§fPrevius Page");
		page1 = page("§fPage 1");
		np = np("§fNext Page");
		
		// This 54-slot title (six rows of nine) must match the string checked in onClick() character
		// for character, including the leading spaces.
		inv = Bukkit.getServer().createInventory(null, 54, "                §7Ytjes");
		
		// The counter's lore is filled once when the menu is built, so it does not change while
		// the menu stays open.
		ItemStack points = new ItemStack(Material.GLOWSTONE_DUST, 1);
		ItemMeta pointsMeta = points.getItemMeta();
		pointsMeta.setDisplayName("§dMagic Powder");
		ArrayList<String> plore = new ArrayList<String>();
		plore.add("§7You have");
		plore.add(("§d" + MP.checkPoint(p) + " Magic Powder"));
		pointsMeta.setLore(plore);
		points.setItemMeta(pointsMeta);
		// addItem() puts this stack into the first free slot, slot 0 of the empty inventory, and
		// setItem(0, points) below writes it there again.
		inv.addItem(points);
		
		inv.setItem(0, points);
		inv.setItem(1, gl);
		inv.setItem(2, gl);
		inv.setItem(3, gl);
		inv.setItem(4, gl);
		inv.setItem(5, gl);
		inv.setItem(6, gl);
		inv.setItem(7, gl);
		inv.setItem(8, close);
		inv.setItem(9, gl);
		inv.setItem(17, gl);
		inv.setItem(18, gl);
		inv.setItem(26, gl);
		inv.setItem(27, gl);
		inv.setItem(35, gl);
		inv.setItem(36, gl);
		inv.setItem(44, gl);
		inv.setItem(45, gl);
		inv.setItem(46, gl);
		inv.setItem(47, gl);
		inv.setItem(48, pp);
		inv.setItem(49, page1);
		inv.setItem(50, np);
		inv.setItem(51, gl);
		inv.setItem(52, gl);
		inv.setItem(53, gl);
				
		// The wands go in through addItem(), so they take the first slots the border leaves free:
		// slot 10 for this one and slot 11 for the elder wand, since slots 0 to 9 are filled. The
		// branches differ only in material, a blaze rod for owners and a stick otherwise. A
		// missing or non-numeric SimpleWand key makes parseInt throw before openInventory(), so no
		// menu opens.
		if(simplewand.contains(p.getName())) {
			int price = Integer.parseInt(optf.getString("SimpleWand"));
			ItemStack item = new ItemStack(Material.BLAZE_ROD, 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§7Simple Wand");
			ArrayList<String> lore = new ArrayList<String>();
			lore.add("§7Simple Wand");
			lore.add(("§d" + price + " Magic Powder"));
			meta.setLore(lore);
			item.setItemMeta(meta);
			inv.addItem(item);
		}else {
			int price = Integer.parseInt(optf.getString("SimpleWand"));
			ItemStack item = new ItemStack(Material.STICK, 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§7Simple Wand");
			ArrayList<String> lore = new ArrayList<String>();
			lore.add("§7Simple Wand");
			lore.add(("§d" + price + " Magic Powder"));
			meta.setLore(lore);
			item.setItemMeta(meta);
			inv.addItem(item);
		}
		// The only difference between the branches is the durability enchantment, level 1, on the
		// owner's sword; the name must match the check in onClick().
		if(elderwand.contains(p.getName())) {
			int price = Integer.parseInt(optf.getString("ElderWand"));
			ItemStack item = new ItemStack(Material.DIAMOND_SWORD, 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§4§lElder Wand");
			ArrayList<String> lore = new ArrayList<String>();
			lore.add("§7Elder Wand");
			lore.add(("§d" + price + " Magic Powder"));
			meta.setLore(lore);
			item.setItemMeta(meta);
			item.addEnchantment(Enchantment.DURABILITY, 1);
			inv.addItem(item);
		}else {
			int price = Integer.parseInt(optf.getString("ElderWand"));
			ItemStack item = new ItemStack(Material.DIAMOND_SWORD, 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§4§lElder Wand");
			ArrayList<String> lore = new ArrayList<String>();
			lore.add("§7Elder Wand");
			lore.add(("§d" + price + " Magic Powder"));
			meta.setLore(lore);
			item.setItemMeta(meta);
			inv.addItem(item);
		}
			
		p.openInventory(inv);
	}
	
	/**
	 * Both YAML files are read before the title test, on every click in any inventory.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		HumanEntity p = e.getWhoClicked();
		
		File msges = new File("plugins/MagicVillage/Messages.yml");
		YamlConfiguration msgf = YamlConfiguration.loadConfiguration(msges);
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		
		// Compared ignoring case; clicks in any other inventory return here and stay uncancelled.
		if(!e.getInventory().getName().equalsIgnoreCase("                §7Ytjes")) {
			return;
		}
		// Moving items is blocked for everyone except this one name
		if(!p.getName().contentEquals("§6fucaafawgawgh")){
			e.setCancelled(true);
		}
		// Clicks on empty slots are cancelled too, so nothing can be put into the menu.
		if(e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) {
			return;
		}
			
		if(!e.getCurrentItem().getItemMeta().hasDisplayName()) {
			return;
		}
		// No return follows, but the wand checks below cannot match this name, so the method
		// simply falls through to its end.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§4Close")) {
			p.closeInventory();
		}
		
		// The menu closes on every click of this button, whether or not the purchase goes through;
		// an owner only gets the AlreadyHave message and pays nothing.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§7Simple Wand")) {
			p.closeInventory();
			if(simplewand.contains(p.getName())) {
				// Prefix has & turned into §, then the template gets {name}, {this} and {prefix}
				// filled in and its own & converted; Prefix "&6[MV] " with AlreadyHave "&cYou own
				// {this}" gives "§6[MV] §cYou own §7Simple Wand".
				p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("AlreadyHave").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
				return;
			}else {
				int price = Integer.parseInt(optf.getString("SimpleWand"));
				int mp = MP.mp.get(p);
				// Equal amounts pass: with 50 powder and a price of 50, 50 >= 50 holds and the
				// purchase goes through.
				if ( mp >= price) {
					// Buying the simple wand replaces an elder wand: the name joins simplewand and
					// leaves elderwand, while haswand gains it only if absent.
					simplewand.add(p.getName());
					elderwand.remove(p.getName());
					if(!haswand.contains(p.getName())) {
				    	  haswand.add(p.getName());
				    }
					p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("YouBought").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
					MP.removePoint(((Player)p), price);
					// Each player's wands live in a file named after the player; loading a missing
					// file gives an empty configuration, and the save below creates it.
					File pf = new File ("plugins/MagicVillage/DontTouchMe/" + p.getName() + ".yml");
					YamlConfiguration pff = YamlConfiguration.loadConfiguration(pf);
					List<String> wands = pff.getStringList("Wands");
					// Clearing first keeps the Wands list at exactly one entry, matching the
					// one-wand rule of the static lists; an IOException is only printed and the
					// purchase still stands in memory.
					wands.clear();
					wands.add("SimpleWand");
					pff.set("Wands", wands);
					try {
						pff.save(pf);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				}else {
					p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("CannotAfford").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
					return;
				}
			}
		}
		
		// Same steps as the simple-wand branch, using the ElderWand price key and file entry;
		// buying it drops the name from simplewand.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§4§lElder Wand")) {
			p.closeInventory();
			if(elderwand.contains(p.getName())) {
				p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("AlreadyHave").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
				return;
			}else {
				int price = Integer.parseInt(optf.getString("ElderWand"));
				int mp = MP.mp.get(p);
				if ( mp >= price) {
					elderwand.add(p.getName());
					simplewand.remove(p.getName());
					if(!haswand.contains(p.getName())) {
				    	  haswand.add(p.getName());
				    }
					p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("YouBought").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
					MP.removePoint(((Player)p), price);
					File pf = new File ("plugins/MagicVillage/DontTouchMe/" + p.getName() + ".yml");
					YamlConfiguration pff = YamlConfiguration.loadConfiguration(pf);
					List<String> wands = pff.getStringList("Wands");
					wands.clear();
					wands.add("ElderWand");
					pff.set("Wands", wands);
					try {
						pff.save(pf);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				}else {
					p.sendMessage(msgf.getString("Prefix").replace("&", "§") + (msgf.getString("CannotAfford").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§")));
					return;
				}
			}
		}
		
	}
	
}
