/*
 * Builds a 54-slot chest menu titled Xegeor that shows a player's Magic Powder balance from MP and
 * two spell books, and handles clicks in that menu to buy the spells. show lays out a border, the
 * balance item and one book per spell, priced from Options.yml and marked owned or not by the
 * static levitate and zap name lists. onClick recognises the menu by its exact title and checks
 * ownership, the Ytjes.haswand list and the MP balance before a purchase. A purchase then updates
 * three places in turn: the static list, the MP map and the Spells list in the player's file under
 * DontTouchMe.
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

public class Xegeor implements Listener{
	
	/**
	 * Names of players who own each spell, shared by all instances; show picks the book material
	 * from them and onClick refuses a second purchase when the name is present.
	 */
	public static ArrayList<String> levitate = new ArrayList<String>();
	public static ArrayList<String> zap = new ArrayList<String>();
	
	/**
	 * Stays null when the Vault plugin is absent or no Economy provider is registered.
	 */
	private Economy economy = null;
	
    /**
     * Rebuilt on every show call, so only the most recently built menu is held here.
     */
    private Inventory inv;
    
    private ItemStack pp;
    private ItemStack page1;
    private ItemStack np;
    private ItemStack gl;
    private ItemStack cm;
    private ItemStack close;

	
    
    
	/**
	 * Looks up Vault's Economy provider, then registers this object as an event listener with the
	 * given plugin; constructing it twice would register onClick twice.
	 */
	public Xegeor(Plugin plugin){
		if (Bukkit.getPluginManager().getPlugin("Vault") instanceof Vault) {
			RegisteredServiceProvider<Economy> service = Bukkit.getServicesManager().getRegistration(Economy.class);
			if (service != null) {
				economy = service.getProvider();
			} 
		} 
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
   /**
    * Pane with data value 15, used as the border filler; the other builders differ only in
    * material or data value and in the display name they set.
    */
   private ItemStack gl(String name){
	   ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
   /**
    * cm and close build the same pane with data value 14, so only the display name tells them
    * apart, and onClick matches the close button by that name.
    */
   private ItemStack cm(String name){
	   ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
   private ItemStack close(String name){
	   ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
   /**
    * The paper items from pp and np get no branch in onClick; only Close, Levitation and Zap are
    * handled.
    */
   private ItemStack pp(String name){
	   ItemStack i = new ItemStack(Material.PAPER, 1);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
   private ItemStack page(String name){
	   ItemStack i = new ItemStack(Material.BOOK, 1);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
   private ItemStack np(String name){
	   ItemStack i = new ItemStack(Material.PAPER, 1);
	   ItemMeta im = i.getItemMeta();
	   im.setDisplayName(name);
	   i.setItemMeta(im);
	   return i;
   }
	
	public void show(Player p){
		// Options.yml is reloaded on each call, so the prices shown follow the file's current
		// contents.
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		
		////
		//ITEMS MAKE
		////
		
		this.gl = gl("§6");
		this.cm = cm("§cComing Soon...");
		this.close = close("§4Close");
		this.cm = cm("§cComing Soon...");
		this.pp = pp("§fPrevius Page");
		this.page1 = page("§fPage 1");
		this.np = np("§fNext Page");
		
		////
		//GUI MAKE
		////
		
		inv = Bukkit.getServer().createInventory(null, 54, "                §7Xegeor");
		    ItemStack points = new ItemStack(Material.GLOWSTONE_DUST, 1);
		    
		    ItemMeta pointsMeta = points.getItemMeta();
		    pointsMeta.setDisplayName("§dMagic Powder");
		    
		    ArrayList<String> plore = new ArrayList<String>();
		    plore.add("§7You have");
		    // checkPoint unboxes the stored Integer, so the player needs an MP entry, for example
		    // from newAccount, before the menu opens.
		    plore.add("§d"+MP.checkPoint(p)+" Magic Powder");
		    
		    pointsMeta.setLore(plore);
		    points.setItemMeta(pointsMeta);
		    
		    
		inv.addItem(points);
		inv.setItem(0, points);
		// The border fills the top row, slots 9 and 17 through 36 and 44 on the sides, and the
		// bottom row, leaving slots 10 to 16, 19 to 25, 28 to 34 and 37 to 43 open.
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
		
		//Levitation
		if(Xegeor.levitate.contains(p.getName())){
	    	// An owned spell shows as a plain book; the else branch uses a book and quill for an
	    	// unowned one.
	    	ItemStack item = new ItemStack(Material.BOOK,1);  
	    	ItemMeta meta = item.getItemMeta();  
	    	meta.setDisplayName("§7Levitation");
	    	ArrayList<String> lore = new ArrayList<String>();
	    	lore.add("§7Levitation Spell");
	    	lore.add("§d" + optf.getString("Levitation") + " Magic Powder");
	    	meta.setLore(lore);
	    	item.setItemMeta(meta);
	    	// addItem takes the first free slot, slot 10 here, so the Zap book added next lands in
	    	// slot 11.
	    	inv.addItem(item);    
	    }else{
	    	ItemStack item = new ItemStack(Material.BOOK_AND_QUILL,1);  
	    	ItemMeta meta = item.getItemMeta();  
	    	meta.setDisplayName("§7Levitation");
	    	ArrayList<String> lore = new ArrayList<String>();
	    	lore.add("§7Levitation Spell");
	    	lore.add("§d" + optf.getString("Levitation") + " Magic Powder");
	    	meta.setLore(lore);
	    	item.setItemMeta(meta);
	    	inv.addItem(item);    
	    }
		
		//Zap
		if(Xegeor.zap.contains(p.getName())){
	    	ItemStack item = new ItemStack(Material.BOOK,1);  
	    	ItemMeta meta = item.getItemMeta();  
	    	meta.setDisplayName("§eZap");
	    	ArrayList<String> lore = new ArrayList<String>();
	    	lore.add("§7Zap Spell");
	    	lore.add("§d" + optf.getString("Zap") + " Magic Powder");
	    	meta.setLore(lore);
	    	item.setItemMeta(meta);
	    	inv.addItem(item);    
	    }else{
	    	ItemStack item = new ItemStack(Material.BOOK_AND_QUILL,1);  
	    	ItemMeta meta = item.getItemMeta();  
	    	meta.setDisplayName("§eZap");
	    	ArrayList<String> lore = new ArrayList<String>();
	    	lore.add("§7Zap Spell");
	    	lore.add("§d" + optf.getString("Zap") + " Magic Powder");
	    	meta.setLore(lore);
	    	item.setItemMeta(meta);
	    	inv.addItem(item);    
	    }
		
		
		
		p.openInventory(inv);
	}
	
	@EventHandler
    public void onClick(InventoryClickEvent e){
	    HumanEntity p = e.getWhoClicked();
	    
	    File pf = new File("plugins/MagicVillage/DontTouchMe/"+p.getName()+".yml");
		YamlConfiguration pff = YamlConfiguration.loadConfiguration(pf);
	    File msges = new File("plugins/MagicVillage/Messages.yml");
	  	YamlConfiguration msgf = YamlConfiguration.loadConfiguration(msges);
	  	File opt = new File("plugins/MagicVillage/Options.yml");
	  	YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
	    
	    // The menu is identified only by its title, compared case-insensitively, so any inventory
	    // with that title is handled here too.
	    if (!e.getInventory().getName().equalsIgnoreCase("                §7Xegeor")) return;
	    if(!p.getName().contentEquals("§6fucaafawgawgh")){
	    e.setCancelled(true);}
	    // Empty slots and unnamed items return here before any display-name lookup.
	    if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR))
	        return;
	    // Items without a display name cannot match any of the buttons below.
	    if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
	    
	    //close
	    if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§4Close")){
	    	p.closeInventory();
	    }
	    //levitation
	    if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§7Levitation")){
	    	// The menu closes before the purchase check, so the result message arrives in chat
	    	// after the menu is gone.
	    	p.closeInventory();
	    	List<String> spells = pff.getStringList("Spells");
	    	if(Xegeor.levitate.contains(p.getName())){
	    		// Messages are built from Messages.yml: the Prefix with & turned into §, then the
	    		// chosen message with {name}, {this} and {prefix} filled in and its & codes turned
	    		// into § as well; a Prefix of "&5[MV] " becomes "§5[MV] ".
	    		p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("AlreadyHave").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
	    	}else{
	    		// The price is parsed only for unowned spells; a missing or non-numeric Levitation
	    		// value makes parseInt throw.
	    		int price = Integer.parseInt(optf.getString("Levitation"));
	    		if(Ytjes.haswand.contains(p.getName())){
	    			// MP.mp.get unboxes, so a player without an MP entry makes this line throw.
	    			int mp = MP.mp.get(p);
		    		// A balance equal to the price is enough: with 50 powder and a price of 50 the
		    		// spell is bought and the balance drops to 0.
		    		if(mp >= price){
		    		Xegeor.levitate.add(p.getName());
		    		p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("YouBoughtSpell").replace("{name}", p.getName()).replace("{spell}", "levit").replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
		    		// The cast is needed because MP keys its map by Player while the click event
		    		// supplies a HumanEntity.
		    		MP.removePoint((Player) p, price);
		    		// The spell name is appended to the list read at the start of this handler and
		    		// written back, keeping ownership on disk alongside the in-memory levitate
		    		// list.
		    		spells.add("Levitation");
		    		pff.set("Spells", spells);
			        try {
						pff.save(pf);
					} catch (IOException e1) {
						// A failed save is only printed; the in-memory list and the MP balance
						// still reflect the purchase.
						e1.printStackTrace();
					}
		    		}else{
		    			p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("CannotAfford").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
		    		}
	    		}else{
	    			p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("NoWand").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
	    		}
	    	}
	    }
	    //Zap
	    if(e.getCurrentItem().getItemMeta().getDisplayName().contentEquals("§eZap")){
	    	p.closeInventory();
	    	List<String> spells = pff.getStringList("Spells");
	    	if(Xegeor.zap.contains(p.getName())){
	    		p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("AlreadyHave").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
	    	}else{
	    		// Zap follows the same order as Levitation: ownership check, price parse, wand
	    		// check, balance check, then list, message, charge and save.
	    		int price = Integer.parseInt(optf.getString("Zap"));
	    		if(Ytjes.haswand.contains(p.getName())){
		    		int mp = MP.mp.get(p);
		    		if(mp >= price){
		    		Xegeor.zap.add(p.getName());
		    		// {spell} is filled with zap here and with levit in the Levitation branch.
		    		p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("YouBoughtSpell").replace("{name}", p.getName()).replace("{spell}", "zap").replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
		    		MP.removePoint((Player) p, price);
		    		spells.add("Zap");
		    		pff.set("Spells", spells);
			        try {
						pff.save(pf);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
		    		}else{
		    			p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("CannotAfford").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
		    		}
	    		}else{
	    			// A player whose name is not in Ytjes.haswand gets the NoWand message and is
	    			// not charged.
	    			p.sendMessage(msgf.getString("Prefix").replace("&", "§")+msgf.getString("NoWand").replace("{name}", p.getName()).replace("{this}", e.getCurrentItem().getItemMeta().getDisplayName()).replace("{prefix}", msgf.getString("Prefix").replace("&", "§")).replace("&", "§"));
	    		}
	    	}
	    }
	}

}
