/*
 * Serves one admin connection. The constructor opens the socket streams and sends the version
 * banner and password prompt. run then reads the socket in chunks and hands each chunk to process.
 * process demands the password first, then matches the text against the list, start, stop, kill,
 * load and exit commands, acting on the Server passed in and on the shared data tables. Replies go
 * out through transmit, and run closes the streams and socket once its loop ends.
 */
package priralix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class AdminListenThread extends Thread
//---------------------------------------------------------------------------------------------------------------------------------
{
	//==================================================================================================================================
	//== Member Variables ==============================================================================================================
	//==================================================================================================================================
	private boolean isFinished = false;
	private boolean isAuthenticated = false;
	private Socket thesocket = null;
	private PrintWriter out = null;
	private DataInputStream in = null;
	
	private Server parent = null;

	//==================================================================================================================================
	//== Constructors ==================================================================================================================
	//==================================================================================================================================
	public AdminListenThread(Socket socket, Server tp)
	{
		thesocket = socket;
		parent = tp;

		vdu.println("Received admin connection from "+thesocket.getInetAddress().getHostAddress()+
			":"+Integer.toString(thesocket.getPort())+")");

		try
		{
			out = new PrintWriter(thesocket.getOutputStream(), true);
			in = new DataInputStream(thesocket.getInputStream());
		}
		catch(IOException e)
		{
			vdu.println("Error creating socket streams: "+e.getMessage());
			e.printStackTrace();
			// If the streams cannot be created, the prompt is never sent and out and in stay null.
			return;
		}
		
		transmit(data.internalversion+"\n\nPlease enter your password to continue:");
	}

	//==================================================================================================================================
	//== Public Methods ================================================================================================================
	//==================================================================================================================================
	public void run()
	{
		int i = 0;
		try
		{
			byte[] ba = new byte[1024];
			while(!isFinished)
			{
				// This blocks until input arrives; i is the byte count, at most 1024, so a longer
				// line can arrive across several reads and be processed in pieces.
				i = in.read(ba);
				//-1: the admin client has gone
				if(i == -1) break;
				if(i > 0)
				{
					String inbuffer = new String(ba);
					// Only the first i characters are kept, which drops the unfilled rest of the
					// buffer.
					inbuffer = inbuffer.substring(0, i);
					if(inbuffer.length() > 0) process(inbuffer);
				}
				
				try { sleep(100); } catch(InterruptedException e) { }
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// This runs after a break, an exit or an IOException, so the connection is released in
			// each case.
			try { in.close(); out.close(); thesocket.close(); } catch(Exception e) {}
		}
	}

	public void killThread()
	{
		// The loop only checks this flag between reads, so a thread blocked in read stays alive
		// until more input arrives or the client disconnects.
		isFinished = true;
	}

	public void process(String s)
	{
		//If this is the first we've heard, we are to authenticate password details, or abort.
		if(!isAuthenticated)
		{
			// Each chunk sent before authentication is trimmed and compared with the server
			// password; a mismatch only replies and waits for another try.
			if(!s.trim().equals(Server.spassword)) { transmit("Bad password."); return; }
			isAuthenticated = true;
			// After success the same chunk still falls through to the command checks below.
			transmit("Authentication sucessful.\nList - shows all players on server\nKill <player index> - kills a player's connection\nLoad <filename> - Loads a new game\nStart - Starts the server running\nStop - Stops the current server running\nExit - Ends this session");
		}

		//List
		if(s.trim().toLowerCase().startsWith("list"))
		{
			String PBanner = "";
			String playerlist = "";
			player p = null;
			interpreter banint = null; 
			// The players collection is 1-based, so the loop runs from 1 to the count inclusive.
			for(int i = 1; i <= data.oplayers.getCount(); i++)
			{
				p = (player)(data.oplayers.get(i)); 
				banint = new interpreter(p, new parsestring("x", p, "|"));
				// The game's OnDisplayBanner script runs once per player, and its return value
				// becomes the bracketed banner text.
				banint.runcode(data.ogame.OnDisplayBanner, "Game.OnDisplayBanner");		
				PBanner = banint.returnvalue;
			
				playerlist = playerlist+Integer.toString(p.Index)+": "+p.Name+" ("+p.IPAddress+":"+Integer.toString(p.Port)+") ("+
				PBanner+")\n";
			}
			if(playerlist.equals("")) playerlist = "There are no players currently on the server.\n";
			transmit(playerlist);
		}

		//Start
		if(s.trim().toLowerCase().startsWith("start"))
		{
			if(parent.serverisrunning) transmit("A server is already running.");
			else
			{
				parent.startServer();
				transmit("Server started.");
			}
		}

		//Stop
		if(s.trim().toLowerCase().startsWith("stop"))
		{
			if(!parent.serverisrunning) transmit("No server is currently running.");
			else
			{
				parent.stopServer();
				transmit("Server stopped.");
			}
		}

		//Kill
		if(s.trim().toLowerCase().startsWith("kill"))
		{
			// The index is everything after the first space, so "kill 3" gives sp 4 and index 3; a
			// non-number gets the usage message.
			int sp = s.indexOf(" "); 
			if(sp != -1)
			{
				int index = 0;
				try { index = Integer.parseInt(s.substring(sp + 1, s.length()).trim()); }
				catch(NumberFormatException e) { transmit("Usage: kill <playerindex>"); return; }
				player tp = null; 
				for(int i = 1; i <= data.oplayers.getCount(); i++)
				{
					tp = (player)(data.oplayers.get(i)); 
					// Only the first player whose Index matches is quit; if none matches, no reply
					// is sent.
					if(tp.Index == index) { tp.quit(true); transmit("Player "+Integer.toString(index)+
							" killed."); break; }
				}
			} else transmit("Usage: kill <playerindex>");
		}

		//Load
		if(s.trim().toLowerCase().startsWith("load"))
		{
			int sp = s.indexOf(" "); 
			if(sp == -1) transmit("Usage: load <filename>");
			else
			{
				// Loading is refused while the server is running.
				if(parent.serverisrunning) transmit("A server is currently running "+
						"- you must stop it first.");
				else
				{
					String filename = s.substring(sp + 1, s.length()).trim();
					parent.loadGameFile(filename);
					// Success is judged from data.canstartenginenow after the load, and
					// data.lasterror supplies the failure reason.
					if(data.canstartenginenow) transmit("Game file "+
							filename+" successfully loaded."); 
					else transmit("An error occurred and game file "+
							filename+" was not loaded -- "+data.lasterror);
				}
			}
		}

		//Exit
		if(s.trim().toLowerCase().startsWith("exit")) { isFinished = true; }
	}

	public void transmit(String s)
	{
		out.write(s);
		// PrintWriter autoflush only acts on println, so write needs an explicit flush to reach
		// the client.
		out.flush();
	}
}
