// Stand-in for Bukkit's ServicesManager. No plug-in here registers a service (there is no Vault
// and no economy), so there is none to find.
package org.bukkit.plugin;

public class ServicesManager {
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return null;
	}
}
