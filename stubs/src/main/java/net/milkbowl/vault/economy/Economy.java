// Stand-in for Vault's Economy service: the plug-in only asks whether one is registered.
package net.milkbowl.vault.economy;

public interface Economy {
}
