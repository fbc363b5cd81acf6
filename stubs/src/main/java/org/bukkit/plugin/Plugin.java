// Stand-in for Bukkit's Plugin: what a plug-in is known by.
package org.bukkit.plugin;

public interface Plugin {
}
