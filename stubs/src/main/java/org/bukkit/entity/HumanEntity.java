// Stand-in for Bukkit's HumanEntity: a player's inventory, the item on their cursor and the menu
// open before them, printed slot by slot when it opens.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends LivingEntity {
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory menu;
	private ItemStack cursor;

	public HumanEntity(String name) {
		super(name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	/** The menu open before this player, or null. */
	public Inventory getMenu() {
		return menu;
	}

	public void openInventory(Inventory inventory) {
		menu = inventory;
		sendMessage("menu \"" + inventory.getName() + "\"");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				sendMessage("  slot " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		if (menu != null) {
			menu = null;
			sendMessage("menu closed");
		}
	}
}
