package priralix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class player extends Thread {
//A player's connection on data.ipport. Reads the player's lines and runs the game's code for them.
	//INDEX - Unique number of the connection
	public int Index;
	//NAME - data.defaultnewplayername until the player gives one
	public String Name;
	//IP ADDRESS - Where the player connected from
	public String IPAddress;
	//PORT - The port the player connected from
	public int Port;
	//CURRENT LOCATION - ID of the location the player is in
	public long CurrentLocation;
	//HIT POINTS
	public long HitPoints;
	//TEXT ONLY - True for a plain text client, false for one that shows HTML
	public boolean TextOnly;
	//SOCKET OUTPUT STREAM - Where output to the player is written
	public PrintWriter socket_outputstream;
	//OUTPUT TO PLAYER - Set when something is sent to the player
	public boolean OutputToPlayer;

	private Socket thesocket = null;
	private boolean hasquit = false;

	public player(Socket s) {
		thesocket = s;
		Index = data.nextplayerID++;
		Name = data.defaultnewplayername;
		IPAddress = s.getInetAddress().getHostAddress();
		Port = s.getPort();
		CurrentLocation = data.ogame.StartingLocation;
		HitPoints = data.ogame.DefaultHitPoints;
		TextOnly = true;
		OutputToPlayer = false;
		try {
			socket_outputstream = new PrintWriter(s.getOutputStream(), true);
		} catch(IOException e) {
			vdu.println("Error creating socket streams: "+e.getMessage());
			return;
		}
		data.oplayers.add(this);
		data.numberofconnections++;
		vdu.println("Player "+Integer.toString(Index)+" connected from "+IPAddress+".");
		vdu.updateconnectionlist();
		vdu.Transmit(data.ogame.Name, this);
		vdu.Transmit("What is your name?", this);
		start();
	}

	public void run() {
		String line;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(thesocket.getInputStream()));
			//The name comes first; HTML before it asks for HTML output
			while(Name.equals(data.defaultnewplayername)) {
				line = in.readLine();
				if(line == null) break;
				line = line.trim();
				if(line.equalsIgnoreCase("HTML")) {
					TextOnly = false;
				} else if(line.equals("")) {
					vdu.Transmit("What is your name?", this);
				} else {
					Name = line;
					vdu.updateconnectionlist();
					new interpreter(this, null).runcode(data.ogame.OnStart, "Game.OnStart");
				}
			}
			while(!Name.equals(data.defaultnewplayername)) {
				new interpreter(this, null).runcode(data.orunbeforeinput.code, "RunBeforeInput");
				line = in.readLine();
				if(line == null) break;
				OutputToPlayer = false;
				parsestring ps = new parsestring(line, this, "|");
				interpreter pi = new interpreter(this, ps);
				pi.runcode(data.ogame.OnAfterInputImmediate, "Game.OnAfterInputImmediate");
				for(int i = 1; i <= ps.Commands.getCount(); i++) {
					ps.Command = (String)(ps.Commands.get(i));
					for(int il = 1; il <= data.olocations.getCount(); il++) {
						location l = (location)(data.olocations.get(il));
						if(l.ID == CurrentLocation) { pi.runcode(l.OnInput, "Location("+Long.toString(l.ID)+").OnInput"); break; }
					}
					pi.runcode(data.orunafterinput.code, "RunAfterInput");
				}
				if(!OutputToPlayer) vdu.Transmit(message.getMessage(constant.MSG_NOTUNDERSTOOD), this);
			}
		} catch(IOException e) {
			//The connection failed or was closed by quit
		}
		quit(false);
	}

	public synchronized void quit(boolean forced) {
	//Ends the player's connection, once only; forced when the server closes it.
		if(hasquit) return;
		hasquit = true;
		new interpreter(this, null).runcode(data.ogame.OnQuit, "Game.OnQuit");
		if(forced) vdu.Transmit("Your connection has been closed by the server.", this);
		for(int i = 1; i <= data.oplayers.getCount(); i++) {
			if(data.oplayers.get(i) == this) { data.oplayers.remove(i); break; }
		}
		data.numberofconnections--;
		try { thesocket.close(); } catch(IOException e) { }
		vdu.println("Player "+Integer.toString(Index)+" ("+Name+") disconnected.");
		vdu.updateconnectionlist();
	}
}
