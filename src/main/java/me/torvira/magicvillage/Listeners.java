package me.torvira.magicvillage;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Casts the spells that Xegeor teaches when they are typed in chat, and pays Magic Powder for kills.
 */
public class Listeners implements Listener {
	
	/**
	 * Player names: levit holds who is levitating now, levitcool who must wait to cast it again.
	 */
	public static ArrayList<String> levit = new ArrayList<String>();
	public static ArrayList<String> levitcool = new ArrayList<String>();
	private Main plugin;
	
	public Listeners(Main plugin) {
		this.plugin = plugin;
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Chat arrives off the main thread, so the spells change the world through the scheduler.
	 */
	@EventHandler
	public void spells(AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		if (e.getMessage().equalsIgnoreCase("levit") && Xegeor.levitate.contains(p.getName())) {
			e.setCancelled(true);
			if (!levit.contains(p.getName()) && !levitcool.contains(p.getName())) {
				levit.add(p.getName());
				levitcool.add(p.getName());
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						p.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 100, 0));
					}
				}, 0L);
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						levit.remove(p.getName());
					}
				}, 100L);
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						levitcool.remove(p.getName());
					}
				}, 200L);
			}
		}
		if (e.getMessage().equalsIgnoreCase("zap") && Xegeor.zap.contains(p.getName())) {
			e.setCancelled(true);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.getWorld().strikeLightning(p.getTargetBlock((Set<Material>) null, 50).getLocation());
				}
			}, 0L);
		}
	}
	
	/**
	 * Chances such as "25%" in Options.yml are percents, rolled from 1 to 100.
	 */
	@EventHandler
	public void kills(EntityDeathEvent e) {
		Player killer = e.getEntity().getKiller();
		if (killer == null) {
			return;
		}
		File opt = new File("plugins/MagicVillage/Options.yml");
		YamlConfiguration optf = YamlConfiguration.loadConfiguration(opt);
		if (e.getEntity() instanceof Player) {
			if (plugin.getRandom(1, 100) <= Integer.parseInt(optf.getString("PlayerKillChance").replace("%", ""))) {
				MP.addPoint(killer, Integer.parseInt(optf.getString("PlayerKillPowder")));
				MP.removePoint((Player) e.getEntity(), Integer.parseInt(optf.getString("PlayerLosePowder")));
			}
		} else if (plugin.getRandom(1, 100) <= Integer.parseInt(optf.getString("MobKillChance").replace("%", ""))) {
			MP.addPoint(killer, Integer.parseInt(optf.getString("MobKillPowder")));
		}
	}
}
