/*
 * Tests load game files through the data constructor, then read the static fields it fills: the
 * collections, canstartenginenow and lasterror. Each load replaces what an earlier one left, so a
 * failed load is checked right after a good one. Test files are written to a temporary folder,
 * beginning with the example game's header line, then "0" for plain lines or "1" for lines passed
 * through data.encrypt.
 */
package priralix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading game files through new data(file), as the server does. */
public class DataTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	//The format header, taken from the example game
	static String header;

	@BeforeClass public static void setup() throws Exception {
		vdu.consolemode = true;
		// The first line of the example game, so a written file passes the format check.
		header = Files.readAllLines(Paths.get("games/example.txt")).get(0);
	}

	private String write(String... lines) throws Exception {
		File f = tmp.newFile();
		// The trailing newline makes the last line, usually END, a whole line.
		Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes());
		return f.getPath();
	}

	@Test public void loadsTheExampleGame() {
		new data("games/example.txt");
		assertTrue(data.canstartenginenow);
		// These counts match the contents of games/example.txt and must change with it.
		assertEquals(2, data.olocations.getCount());
		assertEquals(1, data.oitems.getCount());
		assertEquals(2, data.ocharacters.getCount());
		assertEquals(8, data.omessages.getCount());
		assertEquals(3, data.onouns.getCount());
		assertEquals(1, data.oadverbs.getCount());
		assertEquals(4, data.overbs.getCount());
		assertEquals(1, data.omodules.getCount());
		assertEquals(1, data.orunbeforeinput.code.getCount());
		assertEquals("call Help", data.orunafterinput.code.get(1));
		assertEquals("The Two Rooms", data.ogame.Name);
		assertEquals(10, data.ogame.DefaultHitPoints);
		assertTrue(data.ogame.RealTimeNPCs);
		assertEquals(7, ((location)(data.olocations.get(2))).OnInput.getCount());
		character rat = (character)(data.ocharacters.get(2));
		assertTrue(rat.AutoAttack);
		assertEquals(5000, rat.TimerInterval);
		// The text keeps its %1, which processor.smake fills with the character's name.
		assertEquals("%1 bites you!", message.getMessage(constant.MSG_NPCATTACKS));
	}

	@Test public void loadsAHexEncodedFile() throws Exception {
		new data(write(header, "1", data.encrypt("GAME"), data.encrypt("Name = Hidden"),
			data.encrypt("StartingLocation = 7"), data.encrypt("END")));
		assertTrue(data.canstartenginenow);
		assertEquals("Hidden", data.ogame.Name);
		assertEquals(7, data.ogame.StartingLocation);
	}

	@Test public void failedLoadsLeaveTheServerUnableToStartWithTheReason() throws Exception {
		new data("games/example.txt");
		// Loading a missing file after a good load must clear canstartenginenow, not just leave it
		// as it was.
		new data("no/such/game.txt");
		assertFalse(data.canstartenginenow);
		assertEquals("file - no/such/game.txt does not exist.", data.lasterror);

		// A first line that is not the header is refused before any section is read.
		String path = write("A LETTER", "0");
		new data(path);
		assertFalse(data.canstartenginenow);
		assertEquals(path+" has an unrecognised file format.", data.lasterror);

		// A non-numeric ID makes the load fail, and lasterror carries the number parser's message.
		new data(write(header, "0", "LOCATIONS", "ID = one", "END"));
		assertFalse(data.canstartenginenow);
		assertEquals("Error occurred: For input string: \"one\"", data.lasterror);
	}

	@Test public void gameSectionEndsOnlyOnALineThatIsEnd() throws Exception {
		// LEGEND contains END, so the section must not end on a value that only includes it.
		new data(write(header, "0", "GAME", "Name = LEGEND", "StartingLocation = 4", "END"));
		assertEquals("LEGEND", data.ogame.Name);
		assertEquals(4, data.ogame.StartingLocation);
	}

	@Test public void keyIsEverythingBeforeTheSign() throws Exception {
		// Spaces around the sign are optional, and a line with an empty key does not stop the
		// load.
		new data(write(header, "0", "LOCATIONS", "ID=5", "= stray", "Name=Attic", "END"));
		assertTrue(data.canstartenginenow);
		location l = (location)(data.olocations.get(1));
		assertEquals(5, l.ID);
		assertEquals("Attic", l.Name);
	}
}
