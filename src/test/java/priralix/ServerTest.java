/*
 * Starts one Server for the whole class through parseArgs with -console, a password and the
 * example game, then talks to it over TCP: on data.ipport as players and on 1118 as the admin
 * console. The tests share that server and its static data, so before each test the characters'
 * timers are stopped and PlayersStayDead is turned off. Clients read the raw stream until the
 * expected text appears, and a socket timeout turns a missing reply into a failure.
 */
package priralix;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One server started as mainscreen starts it, reached over its fixed ports. */
public class ServerTest {
	static Server server;

	@BeforeClass public static void start() {
		server = new Server();
		server.parseArgs(new String[] { "-console", "-password", "secret", "games/example.txt" });
		// startServer runs only after a successful load, so this checks both steps.
		assertTrue(server.serverisrunning);
	}

	@AfterClass public static void stop() {
		// stopServer closes the player socket, so it is called only while the server is running.
		if(server.serverisrunning) server.stopServer();
	}

	//The characters keep still unless a test sets them going
	@Before public void stillCharacters() {
		data.ogame.PlayersStayDead = false;
		// An interval of 0 keeps a character from ever running.
		for(int i = 1; i <= data.ocharacters.getCount(); i++) ((character)(data.ocharacters.get(i))).TimerInterval = 0;
	}

	static class client {
		Socket s;
		InputStream in;
		PrintWriter out;

		client(int port) throws Exception {
			//The admin listener opens its port on its own thread
			for(int i = 0; s == null; i++) {
				// Up to 51 attempts 100 ms apart; the last ConnectException is rethrown.
				try { s = new Socket("localhost", port); } catch(ConnectException e) { if(i == 50) throw e; Thread.sleep(100); }
			}
			// A read that gets no data within 5 seconds throws, instead of hanging the test.
			s.setSoTimeout(5000);
			in = s.getInputStream();
			out = new PrintWriter(s.getOutputStream(), true);
		}

		/**
		 * Lines end with CRLF, which the server's readLine accepts.
		 */
		void send(String line) { out.print(line+"\r\n"); out.flush(); }

		/**
		 * Reads one byte at a time and casts it to char, so only single-byte text matches.
		 * Everything read is consumed, so the next wait starts after this text.
		 */
		String waitFor(String text) throws IOException {
			StringBuilder sb = new StringBuilder();
			while(sb.indexOf(text) == -1) {
				int ch = in.read();
				if(ch == -1) throw new EOFException("no '"+text+"' in: "+sb);
				sb.append((char)ch);
			}
			return sb.toString();
		}

		void waitForClose() throws IOException {
			// Returns only once the server has closed the connection.
			while(in.read() != -1) { }
		}
	}

	static client named(String name) throws Exception {
		client c = new client(data.ipport);
		c.waitFor("What is your name?");
		c.send(name);
		c.waitFor("What now?");
		return c;
	}

	static client admin() throws Exception {
		client a = new client(1118);
		a.waitFor("Please enter your password to continue:");
		a.send("secret");
		a.waitFor("Exit - Ends this session");
		return a;
	}

	static player find(String name) {
		for(int i = 1; i <= data.oplayers.getCount(); i++) {
			if(((player)(data.oplayers.get(i))).Name.equals(name)) return (player)(data.oplayers.get(i));
		}
		return null;
	}

	static void until(BooleanSupplier test) throws Exception {
		// Polls up to 50 times, 100 ms apart, for state that other threads change, then asserts.
		for(int i = 0; i < 50 && !test.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(test.getAsBoolean());
	}

	@Test public void aPlayerConnectsNamesItselfPlaysAndLeaves() throws Exception {
		client c = new client(data.ipport);
		c.waitFor("The Two Rooms\nWhat is your name?");
		// An empty name makes the server ask again.
		c.send("");
		c.waitFor("What is your name?");
		c.send("Bob");
		c.waitFor("\nWelcome to The Two Rooms. Type help for the commands.\nWhat now?");
		c.send("look");
		c.waitFor("\nYou are in a dusty hall.");
		c.send("dance");
		c.waitFor("\nI don't understand that.");
		// The | splits the line into two commands that run in order.
		c.send("down|look");
		c.waitFor("\nYou go down into the cellar.\nYou are in a damp cellar.");
		assertEquals(2, find("Bob").CurrentLocation);
		// Closing the socket ends the player's readLine with null, so its thread quits and leaves
		// the collection.
		c.s.close();
		until(() -> find("Bob") == null);
	}

	@Test public void adminListsAndKillsPlayersOnlyWithThePassword() throws Exception {
		client ann = new client(data.ipport);
		// HTML sent before the name makes the server send <br> instead of a newline.
		ann.send("HTML");
		ann.send("Ann");
		ann.waitFor("<br>Welcome to The Two Rooms.");
		player p = find("Ann");
		int index = p.Index;
		int connections = data.numberofconnections;

		client bad = new client(1118);
		bad.waitFor("Please enter your password to continue:");
		bad.send("list");
		bad.waitFor("Bad password.");
		//A client that leaves without exit is closed
		bad.s.shutdownOutput();
		bad.waitForClose();

		client a = admin();
		a.send("list");
		// The port shown is the client's own local port, which the player records as Port.
		a.waitFor(index+": Ann (127.0.0.1:"+ann.s.getLocalPort()+") (playing The Two Rooms)\n");
		a.send("kill abc");
		a.waitFor("Usage: kill <playerindex>");
		a.send("kill "+index);
		a.waitFor("Player "+index+" killed.");
		// OnQuit's Goodbye comes before the forced-close message.
		ann.waitFor("<br>Goodbye.<br>Your connection has been closed by the server.");
		ann.waitForClose();
		assertNull(find("Ann"));
		//The player's own thread, ending, quits no second time
		until(() -> !p.isAlive());
		assertEquals(connections - 1, data.numberofconnections);
		a.send("exit");
		a.waitForClose();
	}

	@Test public void adminLoadsOnlyWhileStoppedAndStopsAndStarts() throws Exception {
		client cy = named("Cy");
		client a = admin();
		a.send("load nofile.txt");
		a.waitFor("A server is currently running - you must stop it first.");
		// Kept so that the stopped timer's thread can be checked after data.onpctimer changes.
		npctimer timer = data.onpctimer;
		a.send("stop");
		a.waitFor("Server stopped.");
		until(() -> !timer.isAlive());
		cy.waitFor("Your connection has been closed by the server.");
		cy.waitForClose();
		a.send("stop");
		a.waitFor("No server is currently running.");
		a.send("load nofile.txt");
		a.waitFor("An error occurred and game file nofile.txt was not loaded -- file - nofile.txt does not exist.");
		a.send("start");
		a.waitFor("Server started.");
		// The admin reply alone does not show the server started, so the state is checked
		// directly.
		assertFalse(server.serverisrunning);
		a.send("load games/example.txt");
		a.waitFor("Game file games/example.txt successfully loaded.");
		a.send("start");
		a.waitFor("Server started.");
		a.send("start");
		a.waitFor("A server is already running.");
		// Leaves the server running with Dee connected, for stop to end.
		named("Dee");
	}

	@Test public void charactersRunOnTheTimerAndAttack() throws Exception {
		client c = named("Eve");
		player p = find("Eve");
		character butler = (character)(data.ocharacters.get(1));
		character rat = (character)(data.ocharacters.get(2));
		//An interval longer than the timer's 10000 count still comes round
		butler.TimeToNextRun = 0;
		butler.TimerInterval = 10100;
		// With an interval of 10100, the wait can run well past the default 5 seconds.
		c.s.setSoTimeout(15000);
		c.waitFor("\nThe butler coughs politely.");
		butler.TimerInterval = 0;
		//The butler, alive and armed, does not attack: AutoAttack is false
		butler.HitPoints = 5;
		butler.DamageIndicator = 1;
		butler.TimeToNextRun = 0;
		butler.TimerInterval = 50;
		c.waitFor("\nThe butler coughs politely.");
		c.waitFor("\nThe butler coughs politely.");
		assertEquals(10, p.HitPoints);
		butler.TimerInterval = 0;

		c.send("down");
		c.waitFor("You go down into the cellar.");
		rat.TimeToNextRun = 0;
		rat.TimerInterval = 50;
		// Each run takes DamageIndicator from the player. At zero or below, the player is restored
		// to DefaultHitPoints 10 in StartingLocation 1, since PlayersStayDead is off.
		c.waitFor("\nA rat bites you!");
		assertTrue(p.HitPoints < 10);
		c.waitFor("\nYou have died. You wake up in the hall.");
		until(() -> p.CurrentLocation == 1 && p.HitPoints == 10);

		// Now a death calls quit(false), so the rat, still running every 50 ms, ends the
		// connection.
		data.ogame.PlayersStayDead = true;
		c.send("down");
		c.waitFor("\nYou have died.");
		c.waitForClose();
		assertNull(find("Eve"));
	}
}
