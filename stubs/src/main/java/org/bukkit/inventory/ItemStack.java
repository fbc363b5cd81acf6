// Stand-in for Bukkit's ItemStack: two stacks are equal when all that toString shows is: material,
// damage, amount, display name, lore and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * getItemMeta here hands back the stack's own meta, so edits show without setItemMeta, unlike
 * Bukkit, which returns a copy.
 */
public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public String toString() {
		return type + (damage == 0 ? "" : ":" + damage) + " x" + amount + " " + meta
				+ (enchantments.isEmpty() ? "" : " " + enchantments);
	}

	public boolean equals(Object other) {
		return other instanceof ItemStack && other.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
