// Stand-in for Bukkit's PotionEffectType: only the one that the plug-in gives.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType LEVITATION = new PotionEffectType("LEVITATION");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
