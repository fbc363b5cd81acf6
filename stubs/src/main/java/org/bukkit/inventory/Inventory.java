// Stand-in for Bukkit's Inventory: a title and its slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/** The item goes into the first empty slot; with none, it is not added. */
	public void addItem(ItemStack item) {
		int slot = Arrays.asList(slots).indexOf(null);
		if (slot >= 0) {
			slots[slot] = item;
		}
	}

	public boolean contains(ItemStack item) {
		return Arrays.asList(slots).contains(item);
	}
}
