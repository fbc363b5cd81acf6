// Stand-in for Bukkit's Event, the type that handlers are matched on. Cancelling is kept here for
// the events that Bukkit lets a plug-in cancel.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
