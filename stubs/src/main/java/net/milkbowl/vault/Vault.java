// Stand-in for the Vault plug-in's main class. The stand-in server never loads it.
package net.milkbowl.vault;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
}
