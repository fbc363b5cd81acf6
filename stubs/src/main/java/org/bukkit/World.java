// Stand-in for Bukkit's World: there are no blocks; a lightning strike is printed.
package org.bukkit;

public class World {
	public void strikeLightning(Location location) {
		Bukkit.getServer().print("lightning struck at " + location);
	}
}
