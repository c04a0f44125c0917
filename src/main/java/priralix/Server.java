package priralix;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.ServerSocket;

/** The server: reads the arguments, starts the admin console and accepts players on data.ipport. */
public class Server implements Runnable {
	//SPASSWORD - Admin console password, null until -password gives one (then every admin login is refused)
	public static String spassword = null;
	//SERVER IS RUNNING - True while players can connect
	public boolean serverisrunning;

	private ServerSocket playersocket = null;

	public Server() {
		serverisrunning = false;
	}

	public void parseArgs(String[] args) {
	//-console, -password <pw> and the game file, in any order.
		String gamefile = null;
		for(int i = 0; i < args.length; i++) {
			if(args[i].equals("-console")) vdu.consolemode = true;
			else if(args[i].equals("-password")) spassword = args[++i];
			else gamefile = args[i];
		}

		//The window must be showing before anything is logged to it
		if(!vdu.consolemode) {
			Frame f = new Frame("Server "+data.versionno);
			vdu.out = new TextArea();
			vdu.out.setEditable(false);
			vdu.connectionlist = new List();
			f.add(vdu.out, BorderLayout.CENTER);
			f.add(vdu.connectionlist, BorderLayout.EAST);
			f.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) { System.exit(0); }
			});
			f.setSize(640, 480);
			f.setVisible(true);
		}

		vdu.println(data.internalversion);
		new AdminListen(this);
		if(gamefile != null) {
			loadGameFile(gamefile);
			if(data.canstartenginenow) startServer();
		}
	}

	public void loadGameFile(String filename) {
		new data(filename);
	}

	public void startServer() {
		if(!data.canstartenginenow) {
			vdu.println("No game is loaded, so the server cannot start.");
			return;
		}
		try {
			playersocket = new ServerSocket(data.ipport);
		} catch(IOException e) {
			vdu.println("Could not start the server on port "+Integer.toString(data.ipport)+": "+e.getMessage());
			return;
		}
		serverisrunning = true;
		new interpreter(null, null).runcode(data.ogame.OnInitialise, "Game.OnInitialise");
		if(data.ogame.RealTimeNPCs) data.onpctimer = new npctimer();
		new Thread(this).start();
		vdu.println("Server running on port "+Integer.toString(data.ipport)+".");
	}

	public void run() {
	//Accepts players until the socket is closed.
		ServerSocket ss = playersocket;
		try {
			while(true) new player(ss.accept());
		} catch(IOException e) {
			//Thrown when stopServer closes the socket
		}
	}

	public void stopServer() {
		serverisrunning = false;
		try { playersocket.close(); } catch(IOException e) {
			vdu.println("Error closing server socket - "+e.getMessage());
		}
		if(data.onpctimer != null) data.onpctimer.StopRunning = true;
		//From the last to the first, since each player leaves the collection
		for(int i = data.oplayers.getCount(); i >= 1; i--) ((player)(data.oplayers.get(i))).quit(true);
		vdu.println("Server stopped.");
	}
}
