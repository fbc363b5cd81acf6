// Stand-in for Bukkit's LivingEntity: a player or a mob, and the player that killed it.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class LivingEntity extends CommandSender {
	private Player killer;

	public LivingEntity(String name) {
		super(name);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
