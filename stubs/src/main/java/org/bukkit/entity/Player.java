// Stand-in for Bukkit's Player: a name, whether an operator, and plugin.yml's permissions.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;

public class Player extends HumanEntity {
	private final boolean op;

	public Player(String name, boolean op) {
		super(name);
		this.op = op;
	}

	/** A permission's plugin.yml default decides; one that no plugin.yml declares is for operators. */
	public boolean hasPermission(String permission) {
		String given = Bukkit.getPluginManager().permissions.getOrDefault(permission, "op");
		return given.equals("true") || given.equals("op") && op || given.equals("not op") && !op;
	}

	public World getWorld() {
		return Bukkit.getServer().world;
	}

	/**
	 * Every player stands at the spawn, 0, 64, 0, looking south. There are no blocks, so the look
	 * meets none and, as in Bukkit, the block at the end of maxDistance is the one given.
	 */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		return new Block(new Location(0, 65, maxDistance));
	}

	public void addPotionEffect(PotionEffect effect) {
		sendMessage("potion effect " + effect);
	}
}
