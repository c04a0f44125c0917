/*
 * Tests run lines of game code through interpreter.runcode against the example game, which is
 * loaded again before each test. Each player is a real player built on a socket accepted from a
 * local listener; its socket_outputstream is then swapped for a PrintWriter on a StringWriter, so
 * what is sent to it can be read back. In the expected text, each transmitted line is preceded by
 * "\n".
 */
package priralix;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Game code run through interpreter.runcode, for players whose output is kept in a StringWriter. */
public class InterpreterTest {
	static ServerSocket listener;
	//Kept open, so that the players stay connected
	static ArrayList<Socket> clients = new ArrayList<Socket>();
	StringWriter out;

	@BeforeClass public static void setup() throws Exception {
		vdu.consolemode = true;
		// Port 0 lets the system choose a free port.
		listener = new ServerSocket(0);
	}

	@Before public void load() {
		new data("games/example.txt");
		out = new StringWriter();
	}

	private player connect(long locationid, StringWriter w) throws Exception {
		clients.add(new Socket("localhost", listener.getLocalPort()));
		// The constructor sends the game name and the name prompt to the real socket before the
		// swap, so w receives only what comes after.
		player p = new player(listener.accept());
		p.socket_outputstream = new PrintWriter(w, true);
		// Set directly, since a new player starts at StartingLocation.
		p.CurrentLocation = locationid;
		return p;
	}

	private static iagecode code(String... lines) {
		iagecode c = new iagecode();
		for(String l : lines) c.add(l);
		return c;
	}

	@Test public void printsReachThePlayerEveryoneAndTheOthersInALocation() throws Exception {
		StringWriter b = new StringWriter(), c = new StringWriter();
		player p = connect(1, out);
		connect(1, b);
		connect(2, c);
		// PRINTALL works because the instruction is lowercased. printlocation 1 reaches the others
		// in location 1 but not p or c, while printall reaches all three.
		new interpreter(p, null).runcode(code("print hello", "PRINTALL to all", "printlocation 1 in the hall"), "Test");
		assertEquals("\nhello\nto all", out.toString());
		assertEquals("\nto all\nin the hall", b.toString());
		assertEquals("\nto all", c.toString());
	}

	@Test public void returnSetsTheValueAndStops() throws Exception {
		interpreter i = new interpreter(connect(1, out), null);
		// return takes the whole rest of the line, keeping the inner double space, and stops
		// before the next print.
		i.runcode(code("return playing  now", "print never"), "Test");
		assertEquals("playing  now", i.returnvalue);
		assertEquals("", out.toString());
	}

	@Test public void ifsRunTheirLinesOnlyWhenTrueAndNest() throws Exception {
		player p = connect(1, out);
		data.oflags[3].Value = true;
		// Trace: "look" matches verb 1 and prints a; flag 3 prints b; flag 4 is false, so the
		// nested if verb 1 and its endif are counted while c, d and e are skipped; f prints; IF
		// VERB 2 is false and skips g; h prints.
		new interpreter(p, new parsestring("look", p, "|")).runcode(code("if verb 1", "print a", "if flag 3", "print b",
			"endif", "if flag 4", "print c", "if verb 1", "print d", "endif", "print e", "endif", "print f", "endif",
			"IF VERB 2", "print g", "endif", "print h"), "Test");
		// With no parser, every verb condition is false, so i is not printed.
		new interpreter(p, null).runcode(code("if verb 1", "print i", "endif"), "Test");
		assertEquals("\na\nb\nf\nh", out.toString());
	}

	@Test public void setflagMoveallAndMovetoChangeTheGame() throws Exception {
		player p = connect(1, out);
		// moveall moves item 1 from location 1 to 2, and stringToBoolean reads both TRUE and
		// false.
		new interpreter(p, null).runcode(code("setflag 5 TRUE", "moveall 1 2", "moveto 2"), "Test");
		assertTrue(data.oflags[5].Value);
		assertEquals(2, item.getitemfromid(1).CurrentLocation);
		assertEquals(2, p.CurrentLocation);
		new interpreter(p, null).runcode(code("setflag 5 false"), "Test");
		assertFalse(data.oflags[5].Value);
	}

	@Test public void callRunsAModuleByName() throws Exception {
		player p = connect(1, out);
		// The module is found ignoring case, and after it ends the calling code goes on to print
		// done.
		new interpreter(p, new parsestring("help", p, "|")).runcode(code("call HELP", "print done"), "Test");
		assertEquals("\nCommands: look, up, down, help. Type several at once split by |, e.g. down|look.\ndone", out.toString());
	}

	@Test public void errorsAreReportedToPlayersAndStopTheCode() throws Exception {
		player p = connect(1, out);
		// Each pair is an instruction and the instruction number it is reported with; 0 means no
		// instruction matched.
		String[][] cases = {
			{ "dance now", "0 - Unknown instruction dance" },
			{ "if colour 3", "5 - Unknown condition colour" },
			{ "moveto x", "9 - Bad number in x" },
			{ "if flag 0", "5 - Flag 0 out of range" },
			{ "setflag 1000 true", "7 - Flag 1000 out of range" },
			{ "call nothing", "10 - Unknown module nothing" },
		};
		for(String[] c : cases) {
			out.getBuffer().setLength(0);
			new interpreter(p, null).runcode(code("print ok", c[0], "print never"), "Test");
			assertEquals("\nok\n[Error in Test line 2 instruction "+c[1]+"]", out.toString());
		}
		out.getBuffer().setLength(0);
		new interpreter(null, null).runcode(code("print x", "moveall 1 2"), "Game.OnInitialise");
		assertEquals("\n[Error in Game.OnInitialise line 1 instruction 1 - print has no player]", out.toString());
		assertEquals(1, item.getitemfromid(1).CurrentLocation);
	}
}
