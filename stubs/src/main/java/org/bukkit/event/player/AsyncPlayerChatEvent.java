// Stand-in for Bukkit's AsyncPlayerChatEvent: a chat line, shown to all unless cancelled. The
// stand-in sends it on the server's own thread.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
	private final String message;

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
