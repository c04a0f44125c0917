package priralix;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Admin server listener thread. */
public class AdminListen extends Thread
// ---------------------------------------------------------------------------------------------------------------------------------
{
  //==================================================================================================================================
  //== Member Variables ==============================================================================================================
  //==================================================================================================================================
  ServerSocket SS = null;
  Server parent = null;
  final int adminport = 1118;
  boolean isListening = true;

  //==================================================================================================================================
  //== Constructors ==================================================================================================================
  //==================================================================================================================================
  /** Starts the thread. */
  public AdminListen(Server tp)
  {
  	parent = tp;
    start();
  }

  //==================================================================================================================================
  //== Public Methods ================================================================================================================
  //==================================================================================================================================
  public void run()
  {
    //Creates server socket and listens.
    Socket s = null;
    try { SS = new ServerSocket(adminport); } catch(Exception e) { vdu.println("Could not initialise admin "+
        "server on port: "+Integer.toString(adminport)); return; }

    //Start listening
    while(isListening)
    {
      try
      {
        s = SS.accept();
        //Create admin handler thread.
        AdminListenThread alt = new AdminListenThread(s, parent);
        alt.start();
        java.lang.Thread.yield();
      }
      catch(IOException e)
      {
        //Occasionally, when a client forces a disconnection, this error will be thrown. It is thrown
        //in any case when the server engine is terminated, so we ignore it and do not display anything.
      }
    }

		try { SS.close(); } catch(IOException e)
		{
			vdu.println("Error closing admin server socket - "+e.getMessage());
		}
  }

  public void killThread()
  {
    isListening = false;
    try { SS.close(); }
    catch(Exception e)
    {
    	e.printStackTrace();
      vdu.println("Unable to close admin server socket: "+e.getMessage());
    }
  }
}
