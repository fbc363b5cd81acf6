// Stand-in for Bukkit's PluginManager: it loads plug-ins by their plugin.yml, enables and disables
// them, keeps their commands and permission defaults, and hands events to their @EventHandler
// methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	/** Command name to the plug-in that declares it. */
	public final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	/** Permission to its plugin.yml default: true, false, op or not op. */
	public final Map<String, String> permissions = new HashMap<String, String>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	/** The event reaches every handler whose parameter type accepts it. */
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (Exception e) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}

	/**
	 * Loads and enables each plugins/*.jar in a class loader of its own. Where there is none, the
	 * plugin.yml on the class path is used, as the tests do.
	 */
	public void loadPlugins() throws Exception {
		File[] jars = new File("plugins").listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".jar");
			}
		});
		if (jars == null || jars.length == 0) {
			load(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
		} else {
			for (File jar : jars) {
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
				load(loader, loader.findResource("plugin.yml"));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void load(ClassLoader loader, URL pluginYml) throws Exception {
		if (pluginYml == null) {
			return;
		}
		Map<String, Object> description;
		try (InputStream in = pluginYml.openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugins.put((String) description.get("name"), plugin);
		if (description.get("commands") != null) {
			for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
				commands.put(command, plugin);
			}
		}
		if (description.get("permissions") != null) {
			for (Map.Entry<String, Map<String, Object>> permission : ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet()) {
				permissions.put(permission.getKey(), String.valueOf(permission.getValue().get("default")));
			}
		}
		Bukkit.getLogger().info("Enabling " + description.get("name") + " " + description.get("version"));
		plugin.onEnable();
	}

	/** Disables every plug-in, and drops its handlers, tasks, commands and permissions. */
	public void disablePlugins() {
		for (Map.Entry<String, JavaPlugin> plugin : plugins.entrySet()) {
			Bukkit.getLogger().info("Disabling " + plugin.getKey());
			plugin.getValue().onDisable();
			Bukkit.getScheduler().cancelTasks(plugin.getValue());
			handlers.removeIf(handler -> handler[0] == plugin.getValue());
		}
		plugins.clear();
		commands.clear();
		permissions.clear();
	}
}
