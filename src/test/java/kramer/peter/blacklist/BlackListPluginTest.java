package kramer.peter.blacklist;

import static kramer.peter.blacklist.BlackListPlugin.GLOBAL;
import static kramer.peter.blacklist.BlackListPlugin.WORLD_SPECIFIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlackListPluginTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	
	@Before
	public void start() throws Exception {
		// The lists are static, so without clearing they would carry entries from an earlier test,
		// or from an earlier start, into this one.
		GLOBAL.clear();
		WORLD_SPECIFIC.clear();
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.enable(getClass().getClassLoader());
	}
	
	private String run(String... lines) {
		// Resetting first makes the returned text hold only what these lines printed, not the
		// enable banner or earlier output.
		out.reset();
		for (String line : lines) server.console(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
	
	@Test
	public void enableWritesTheDefaultAndReadsBothListsSkippingBadEntries() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/BlackList/config.yml");
		assertEquals("blocked: []\nworld_specific: {}\n", new String(Files.readAllBytes(config), "UTF-8"));
		// STONE lacks a modifier, DIRT#x has no number, and 46#0 is an id. The expected lists show
		// the first two dropped and 46 stored by name as TNT#0.
		Files.write(config, "blocked: [STONE#0, STONE, 46#0]\nworld_specific: {nether: [DIRT#x, DIRT#2]}\n".getBytes());
		start();
		assertEquals("[STONE#0, TNT#0]{nether=[DIRT#2]}", GLOBAL + "" + WORLD_SPECIFIC);
	}
	
	@Test
	public void disableSavesWhatTheNextStartReads() throws Exception {
		run("blacklist addglobal STONE#0", "join alice nether blacklist.addlocal", "alice: /blacklist addlocal DIRT#0");
		server.disable();
		start();
		assertEquals("[STONE#0]{nether=[DIRT#0]}", GLOBAL + "" + WORLD_SPECIFIC);
	}
	
	@Test
	public void bareOrUnknownSubCommandGetsTheUsage() {
		String usage = "/blacklist <list|addglobal|rmglobal|addlocal|rmlocal> [<id/name>#<modifier>]\n";
		// dispatch strips the leading slash, so the bare command and an unknown subcommand each
		// print the same usage line.
		assertEquals(usage + usage, run("blacklist", "/blacklist foo"));
	}
	
	@Test
	public void listShowsGlobalAndThePlayersWorld() {
		run("blacklist addglobal STONE#0", "join alice nether blacklist.list blacklist.addlocal", "alice: /blacklist addlocal TNT#0");
		assertTrue(run("alice: /blacklist list").matches("(?s).*STONE#0.*this world:\n  - TNT#0.*"));
		// The console has no world, so its listing ends after the global entries.
		assertTrue(run("blacklist list").endsWith("STONE#0\n\n"));
	}
	
	@Test
	public void addGlobalAddsOrGivesTheUsage() {
		String usage = "/blacklist addglobal <id/name>#<modifier>\n";
		// The missing argument prints the subcommand usage plainly, and the unknown material
		// NOTHING prints it again in gray (§7).
		assertTrue(run("blacklist addglobal", "blacklist addglobal NOTHING#0").endsWith(usage + "\u00a77" + usage));
		run("blacklist addglobal DIAMOND_SWORD#0");
		assertEquals("[DIAMOND_SWORD#0]", GLOBAL.toString());
	}
	
	@Test
	public void rmGlobalRemovesTheFirstMatchOnly() {
		// 1#0 names STONE by id, so the list holds STONE#0 twice, and one rmglobal leaves a single
		// copy.
		run("blacklist addglobal STONE#0", "blacklist addglobal 1#0", "blacklist rmglobal STONE#0");
		assertEquals("[STONE#0]", GLOBAL.toString());
	}
	
	@Test
	public void addLocalAndRmLocalEditThePlayersWorldAndRefuseTheConsole() {
		run("join alice nether blacklist.addlocal blacklist.rmlocal", "alice: /blacklist addlocal TNT#0", "alice: /blacklist addlocal DIRT#0", "alice: /blacklist rmlocal TNT#0");
		assertEquals("{nether=[DIRT#0]}", WORLD_SPECIFIC.toString());
		String refused = "\u00a7cYou must be a player to edit local blacklists.\n";
		assertEquals(refused + refused, run("blacklist addlocal TNT#0", "blacklist rmlocal DIRT#0"));
	}
	
	@Test
	public void subCommandNeedsItsPermission() {
		assertTrue(run("join bob world", "bob: /blacklist addglobal TNT#0").contains("You do not have permission"));
		assertTrue(GLOBAL.isEmpty());
	}
	
	@Test
	public void joinAndInventoryEventsRemoveGlobalAndWorldEntriesCountingItems() {
		run("blacklist addglobal STONE#0", "join bob world blacklist.addlocal", "bob: /blacklist addlocal DIRT#0");
		for (String event : new String[] { "join bob world", "open bob", "close bob", "click bob", "drop bob" }) {
			// 32 STONE#0 caught by the global list plus 32 DIRT#0 caught by bob's world give 64
			// for each event, and the inventory is empty afterwards.
			String said = run("give bob STONE#0 32", "give bob DIRT#0 32", event, "inv bob");
			assertTrue(said.endsWith("64 blocked item(s) removed from your inventory.\nbob holds []\n"));
		}
	}
	
	@Test
	public void scanSparesBypassOtherWorldsAndDamagedStacks() {
		run("blacklist addglobal TNT#0", "join bob nether blacklist.addlocal", "bob: /blacklist addlocal DIRT#0", "join bob world");
		// TNT#2 differs from the TNT#0 entry, and DIRT#0 sits in world, where only nether blocks
		// it. Rejoining keeps the inventory, but blacklist.bypass spares it from the join scan.
		run("give bob DIRT#0 1", "give bob TNT#2 1", "open bob", "give bob TNT#0 1", "join bob nether blacklist.bypass");
		assertEquals("bob holds [1 DIRT#0, 1 TNT#2, 1 TNT#0]\n", run("inv bob"));
	}
	
	@Test
	public void pickingUpABlockedItemIsCancelled() {
		run("blacklist addglobal TNT#0", "join bob world");
		assertEquals("pickup cancelled\npicked up 1 DIRT#0\n", run("pickup bob TNT#0 1", "pickup bob DIRT#0 1"));
	}
	
	@Test
	public void placingIsStoppedByModifierZeroEntriesOnly() {
		run("blacklist addglobal STONE#0", "blacklist addglobal DIRT#1", "join bob world");
		assertEquals("placing cancelled\nplaced DIRT\n", run("place bob STONE", "place bob DIRT"));
	}

}
