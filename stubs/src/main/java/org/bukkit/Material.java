// Stand-in for Bukkit's Material (the 1.12 names): only the materials that the plug-in uses.
package org.bukkit;

public enum Material {
	AIR, BLAZE_ROD, BOOK, BOOK_AND_QUILL, DIAMOND_SWORD, GLOWSTONE_DUST, PAPER, STAINED_GLASS_PANE, STICK
}
