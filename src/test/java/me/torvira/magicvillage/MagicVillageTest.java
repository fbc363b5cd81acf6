/*
 * Each test drives one Server through console lines as a person would type them, with run
 * collecting what those lines printed. The tests then check the printed text, the balances through
 * MP.checkPoint, and the YAML files that the plug-in wrote under plugins/MagicVillage. The plug-in
 * keeps its players, wands, spells and cooldowns in static lists that outlive a Server object, so
 * forget has to empty them before every fresh load. Otherwise state from one test would leak into
 * the next.
 */
package me.torvira.magicvillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the plug-in in the stand-in server, which enables Main from plugin.yml, then the error
 * paths and the saved data that the jobs rest on. Each test starts in an empty server folder.
 */
class MagicVillageTest {
	/**
	 * The Server of the current test. Its constructor points Bukkit's static calls at it, so start
	 * replaces both.
	 */
	private Server server;

	@BeforeEach
	void emptyServerFolder() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
				// Paths go in reverse order so that files are deleted before the folders that hold
				// them, because File.delete does not remove a folder that is not empty.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Main is enabled only after the wipe, so it writes its default files into an empty
		// folder.
		start();
	}

	private void start() throws Exception {
		// The static lists are emptied before the new load, so only what is on disk can bring data
		// back.
		forget();
		server = new Server();
		server.getPluginManager().loadPlugins();
	}

	/** What the plug-in keeps in memory is gone, as when the server loads its jar again. */
	private static void forget() {
		MP.clearAll();
		Ytjes.haswand.clear();
		Ytjes.simplewand.clear();
		Ytjes.elderwand.clear();
		Xegeor.levitate.clear();
		Xegeor.zap.clear();
		Listeners.levit.clear();
		Listeners.levitcool.clear();
	}

	/** Runs the console lines and gives what they printed. */
	private String run(String... lines) {
		// out holds every line since the Server was made, so the lines from this index on are the
		// ones these commands printed. Each server.line also runs one scheduler tick.
		int from = server.out.size();
		for (String line : lines) {
			server.line(line);
		}
		return String.join("\n", server.out.subList(from, server.out.size()));
	}

	private int mp(String name) {
		// The player has to be online, because getPlayer gives null for anyone else.
		return MP.checkPoint(server.getPlayer(name));
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get("plugins/MagicVillage", file)), StandardCharsets.UTF_8);
	}

	private static void write(String file, String text) throws IOException {
		Path path = Paths.get("plugins/MagicVillage", file);
		// The folders are created first, so a test can seed DontTouchMe files before the plug-in
		// has made that folder.
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enableWritesTheFilesWithDefaultsAndKeepsSetValues() throws Exception {
		assertTrue(read("Options.yml").contains("Levitation: '500'"));
		assertTrue(read("Messages.yml").contains("NoWandOwned: '&cYou do not own a wand."));
		assertEquals("{}\n", read("DontTouchMe/PlayerData.yml"));
		// Only Zap is set here. The reload must write the missing defaults back while keeping 7.
		write("Options.yml", "Zap: '7'\n");
		run("reload");
		assertTrue(read("Options.yml").contains("Zap: '7'") && read("Options.yml").contains("Levitation: '500'"));
	}

	@Test
	void stopSavesThePowderOfEachOnlinePlayer() throws Exception {
		// Players are kept in join order, so stop saves Steve before Alex. Alex was given nothing,
		// so Alex is saved with 0.
		run("join Steve", "join Alex", "mv give Steve 600", "stop");
		assertTrue(read("DontTouchMe/PlayerData.yml").contains("- Steve, 600\n- Alex, 0\n"));
	}

	@Test
	void joinRestoresTheLastPowderLineAndMakesThePlayersFile() throws Exception {
		// Steve appears twice. Join has to take the later line, 9, not the first, 5.
		write("DontTouchMe/PlayerData.yml", "PlayerData: ['Steve, 5', 'Alex, 1', 'Steve, 9']\n");
		run("join Steve");
		assertEquals(9, mp("Steve"));
		assertEquals("Name: Steve\nWands: []\nSpells: []\n", read("DontTouchMe/Steve.yml"));
	}

	@Test
	void quitSavesThePowderThatTheNextJoinBringsBack() throws Exception {
		run("join Steve", "mv give Steve 42", "quit Steve");
		assertTrue(read("DontTouchMe/PlayerData.yml").contains("- Steve, 42"));
		run("join Steve");
		assertEquals(42, mp("Steve"));
	}

	@Test
	void helpShowsItsPages() {
		// Chat that starts with / is run as a command by that player, and the answer is printed
		// with the player's name. At the console the same page comes through the logger as INFO.
		assertTrue(run("join Alex", "Alex: /mv").contains("[Alex] §3/mv Help [Page] §b-§3 Help!"));
		assertTrue(run("Alex: /mv help 2").contains("[Alex] §3/wand §b-§3 Get your wand back!"));
		assertTrue(run("mv help 2").contains("[INFO] /wand - Get your wand back!"));
	}

	@Test
	void reloadReadsTheFilesAgain() {
		// The word op after the name makes Steve an operator.
		assertTrue(run("join Steve op", "Steve: /mv reload").contains("[Steve] §7[§dMagicVillage§7] §aFiles was Succesfully reloaded."));
		assertTrue(run("mv reload").contains("Files was Succesfully reloaded."));
	}

	@Test
	void statsShowNameAndPowder() {
		run("join Steve", "join Alex", "mv give Alex 3");
		assertTrue(run("Steve: /mv stats Alex").contains("[Steve] §6Name: §eAlex\n[Steve] §6MP: §e3"));
		assertTrue(run("mv stats Alex").contains("[INFO] Name: Alex\n[INFO] MP: 3"));
	}

	@Test
	void resetSetsTheBalanceToZero() {
		run("join Steve op", "join Alex", "mv give Steve 3", "mv give Alex 3");
		assertTrue(run("Steve: /mv reset Alex").contains("§cYou reset §4Alex's§c stats"));
		// The console can reset a balance as well, without being a player.
		run("mv reset Steve");
		assertEquals(0, mp("Alex"));
		assertEquals(0, mp("Steve"));
	}

	@Test
	void giveAddsPowder() {
		run("join Steve op", "mv give Steve 5");
		// The earlier give leaves Steve with 5, and adding 7 makes 12.
		assertTrue(run("Steve: /mv give Steve 7").contains("§aYou added §bSteve§a, §27§d Magic Powder"));
		assertEquals(12, mp("Steve"));
	}

	@Test
	void wizOpensTheWizardsMenu() {
		// Opening a menu prints each filled slot, so the test can read slot 0's balance line and
		// the items of the wand row.
		String out = run("join Steve", "mv give Steve 3", "Steve: /mv wiz Ytjes");
		assertTrue(out.contains("[Steve] menu \"                §7Ytjes\""));
		assertTrue(out.contains("slot 0: GLOWSTONE_DUST x1 §dMagic Powder [§7You have, §d3 Magic Powder]"));
		assertTrue(out.contains("slot 9: STAINED_GLASS_PANE:15 x1 §6\n[Steve]   slot 10: STICK x1 §7Simple Wand"));
		assertTrue(run("Steve: /mv wiz").contains("[Steve] §6Current Wizards:"));
	}

	@Test
	void ytjesSellsAWandAtTheOptionsPrice() throws Exception {
		// With the SimpleWand price at 4, a balance of 5 leaves 1.
		write("Options.yml", "SimpleWand: '4'\nElderWand: '9'\n");
		String out = run("join Steve", "mv give Steve 5", "Steve: /mv wiz Ytjes", "click Steve 10");
		assertTrue(out.contains("§aYou bought §7Simple Wand§a."));
		// The server prints "took" for any click that is not cancelled and lands on an item. Its
		// absence shows that the plug-in cancelled the purchase click.
		assertFalse(out.contains("took"));
		assertEquals(1, mp("Steve"));
		assertTrue(read("DontTouchMe/Steve.yml").contains("Wands:\n- SimpleWand"));
		assertTrue(run("Steve: /mv wiz Ytjes", "click Steve 8").endsWith("[Steve] menu closed"));
		server.getPlayer("Steve").setItemOnCursor(new ItemStack(Material.PAPER, 1));
		run("Steve: /mv wiz Ytjes");
		// A click that is not cancelled would print "took" or "put" (the cursor holds paper). An
		// empty answer therefore means the click on slot 12 was cancelled.
		assertEquals("", run("click Steve 12"));
	}

	@Test
	void xegeorTeachesASpellAtTheOptionsPriceThatTheMenuShows() throws Exception {
		write("Options.yml", "Levitation: '20'\nZap: '10'\n");
		write("DontTouchMe/Steve.yml", "Wands: [SimpleWand]\n");
		// With Levitation priced at 20, a balance of 25 leaves the 5 checked below.
		String out = run("join Steve", "mv give Steve 25", "Steve: /mv wiz Xegeor", "click Steve 10");
		assertTrue(out.contains("slot 10: BOOK_AND_QUILL x1 §7Levitation [§7Levitation Spell, §d20 Magic Powder]"));
		assertTrue(out.contains("§aXegeor taught you §7Levitation§a.\n§7[§dMagicVillage§7] Type \"levit\" in the chat"));
		assertFalse(out.contains("took"));
		assertEquals(5, mp("Steve"));
		assertTrue(read("DontTouchMe/Steve.yml").contains("Spells:\n- Levitation"));
		server.getPlayer("Steve").getInventory().addItem(new ItemStack(Material.PAPER, 1));
		server.getPlayer("Steve").setItemOnCursor(new ItemStack(Material.PAPER, 1));
		run("Steve: /mv wiz Xegeor");
		// The paper is both in the inventory and on the cursor, so either click would print "took"
		// or "put" unless the plug-in cancels it. No output means both clicks were cancelled.
		assertEquals("", run("click Steve 54", "click Steve 12"));
	}

	@Test
	void wandGivesTheOwnedWandBackOnce() throws Exception {
		write("DontTouchMe/Steve.yml", "Wands: [ElderWand]\n");
		run("join Steve", "join Alex");
		assertTrue(run("Steve: /wand").contains("§aYou got your wand back."));
		// The first /wand put the Elder Wand into the inventory, so the second is refused. Alex
		// has no player file and owns no wand.
		assertTrue(run("Steve: /wand").contains("§cYou already have your wand on your inventory."));
		assertTrue(run("Alex: /wand").contains("§cYou do not own a wand."));
	}

	@Test
	void spellsAreCastByChat() throws Exception {
		write("DontTouchMe/Steve.yml", "Wands: [SimpleWand]\nSpells: [Levitation, Zap]\n");
		run("join Steve", "join Alex");
		assertEquals("[Steve] potion effect LEVITATION 1 for 100 ticks", run("Steve: levit"));
		// Casting adds a 200-tick cooldown. By this cast only about 152 ticks have passed (1 + 150
		// + 1), so it is cancelled silently.
		assertEquals("", run("wait 150", "Steve: levit"));
		// After 50 more ticks the cooldown has ended. The upper-case spelling still matches
		// because the spell name is compared without case.
		assertTrue(run("wait 50", "Steve: LEVIT").contains("potion effect LEVITATION"));
		// The spell asks for the target block 50 away, and a player's target block is at 0, 65 and
		// that distance.
		assertEquals("lightning struck at 0.0, 65.0, 50.0", run("Steve: zap"));
		// Alex has not learned the spell, so the word is not cancelled and goes out as ordinary
		// chat.
		assertEquals("<Alex> levit", run("Alex: levit"));
	}

	@Test
	void killsPayAsOptionsSays() throws Exception {
		run("join Steve", "join Alex");
		String options = "MobKillPowder: '3'\nPlayerKillPowder: '4'\nPlayerLosePowder: '5'\n";
		// The options file is read again on each death. At 100% every roll from 1 to 100 pays, and
		// at 0% none does.
		write("Options.yml", options + "MobKillChance: 100%\nPlayerKillChance: 100%\n");
		run("kill Steve zombie", "kill Steve Alex");
		write("Options.yml", options + "MobKillChance: 0%\nPlayerKillChance: 0%\n");
		run("kill Steve zombie", "kill Steve Alex");
		// Only the first two kills pay: Steve gets 3 for the zombie and 4 for Alex, 7 in all,
		// while Alex loses 5.
		assertEquals(7, mp("Steve"));
		assertEquals(-5, mp("Alex"));
	}

	@Test
	void balanceCalls() {
		run("join Steve");
		org.bukkit.entity.Player steve = server.getPlayer("Steve");
		MP.setPoint(steve, 10);
		MP.addPoint(steve, 5);
		// Balances may go below zero: 10 + 5 − 20 = −5.
		MP.removePoint(steve, 20);
		assertEquals(-5, MP.checkPoint(steve));
		MP.clearPoint(steve);
		assertEquals(0, MP.checkPoint(steve));
		MP.clearAll();
		// After clearAll, a single new account is the only entry.
		MP.newAccount(steve);
		assertEquals(1, MP.mp.size());
	}

	@Test
	void commandErrorsAnswerWithTheirMessages() {
		run("join Steve op", "join Alex");
		assertTrue(run("Alex: /mv give Steve 5").contains("[Alex] §7[§dMagicVillage§7] §cYou have no permission to do this!"));
		assertTrue(run("Steve: /mv stats Bob").contains("§cPlease Make sure §4Bob§c is online!"));
		assertTrue(run("mv give Steve x").contains("§6Steve §cPlease make sure that §4x§c is number."));
		assertTrue(run("Steve: /mv give Steve").contains("§cPlease use §3/mv give <Player> <Ammount>"));
		// The console is not a player, so both player-only commands refuse it.
		assertEquals("[INFO] Only players can run this command.", run("wand"));
		assertEquals("[INFO] This command can be only be ran by players.", run("mv wiz Ytjes"));
		assertEquals("[INFO] Please add a player", run("mv stats"));
		assertEquals("[INFO] Please add a player", run("mv reset"));
	}

	@Test
	void shopsRefuseWhatCannotBeBought() throws Exception {
		write("DontTouchMe/Steve.yml", "Wands: [SimpleWand]\nSpells: [Zap]\n");
		run("join Steve", "join Alex");
		// Alex has no player file and so no wand.
		assertTrue(run("Alex: /mv wiz Xegeor", "click Alex 11").contains("§cYou need a wand to learn spells."));
		assertTrue(run("Steve: /mv wiz Xegeor", "click Steve 11").contains("§cYou already have §eZap§c."));
		assertTrue(run("Steve: /mv wiz Xegeor", "click Steve 10").contains("§cYou cannot afford buying §7Levitation§c."));
		assertTrue(run("Steve: /mv wiz Ytjes", "click Steve 10").contains("§cYou already have §7Simple Wand§c."));
		assertTrue(run("Steve: /mv wiz Ytjes", "click Steve 11").contains("§cYou cannot afford buying §4§lElder Wand§c."));
	}

	@Test
	void boughtWandAndSpellComeBackAfterARestart() throws Exception {
		// At the default prices, Steve buys the Simple Wand (slot 10 at Ytjes) and Zap (slot 11 at
		// Xegeor) out of 20 powder, leaving 9. Stop saves all of it.
		run("join Steve", "mv give Steve 20", "Steve: /mv wiz Ytjes", "click Steve 10", "Steve: /mv wiz Xegeor", "click Steve 11", "stop");
		// A new Server with emptied static lists, so the wand, the spell and the balance can only
		// come back from the files.
		start();
		run("join Steve");
		assertEquals(9, mp("Steve"));
		assertTrue(run("Steve: /wand").contains("§aYou got your wand back."));
		assertTrue(run("Steve: zap").startsWith("lightning struck"));
	}

	@Test
	void reloadKeepsPowderWandAndSpellOfEachOnlinePlayer() throws Exception {
		write("DontTouchMe/Steve.yml", "Wands: [SimpleWand]\nSpells: [Zap]\n");
		// Bob is in the data file but never joins.
		write("DontTouchMe/PlayerData.yml", "PlayerData: ['Bob, 7']\n");
		run("join Steve", "join Alex", "mv give Steve 8", "mv give Alex 2", "stop");
		forget();
		// Steve and Alex are still online on the same Server when the plug-in is loaded again.
		server.getPluginManager().loadPlugins();
		// A size of 2 shows that only the online players got accounts, so Bob's line is not
		// loaded.
		assertEquals(2, MP.mp.size());
		assertEquals(8, mp("Steve"));
		assertEquals(2, mp("Alex"));
		assertTrue(run("Steve: /wand").contains("§aYou got your wand back."));
		assertTrue(run("Steve: zap").startsWith("lightning struck"));
	}
}
