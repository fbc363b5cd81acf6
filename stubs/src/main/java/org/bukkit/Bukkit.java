// Stand-in for Bukkit's static entry point: it hands every call on to the one stand-in Server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static ServicesManager getServicesManager() {
		return server.services;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static Logger getLogger() {
		return server.logger;
	}
}
