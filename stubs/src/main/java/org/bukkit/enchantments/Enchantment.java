// Stand-in for Bukkit's Enchantment: only the one that the plug-in uses.
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
