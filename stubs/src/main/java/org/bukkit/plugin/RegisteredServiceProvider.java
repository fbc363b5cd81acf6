// Stand-in for Bukkit's RegisteredServiceProvider: a service that a plug-in has registered.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private T provider;

	public T getProvider() {
		return provider;
	}
}
