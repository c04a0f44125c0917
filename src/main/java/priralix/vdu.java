/*
 * Sends game text to connected players and writes server messages either to standard output or to
 * an AWT text area, depending on the static consolemode flag. The broadcast methods walk the
 * shared 1-based player collection in data.oplayers and pass each chosen player to Transmit.
 * Transmit writes to that player's socket stream and turns HTML into plain text for text-only
 * connections using the replace and removehtml helpers. When consolemode is false, out and
 * connectionlist must be set before any output.
 */
package priralix;

import java.awt.List;
import java.awt.TextArea;

public abstract class vdu {

    public vdu() {}


    public static boolean consolemode = false;
     public static TextArea out;
     public static List connectionlist; // the window's list of connections

    /**
     * With a null curplayer every player in the location gets the message; otherwise the player
     * whose Index matches curplayer is skipped, so the actor does not receive their own broadcast.
     */
    public static void TransmitAllInLocation(String mess,player curplayer,long locationid)
  {
      player p=null;
      for (int i = 1; i<=data.oplayers.getCount(); i++) {
             p=(player) data.oplayers.get(i);
              if(curplayer==null)
              {
              if(p.CurrentLocation==locationid)
              Transmit(mess,p);
              }
              else
              {
              if(p.CurrentLocation==locationid && p.Index!=curplayer.Index)
              Transmit(mess,p);
          }
      }
  }

  public static void Transmit(String mess,player ptotransmitto)
  {
      // HTML clients get the message after a <br> line break, and in both branches OutputToPlayer
      // is set after the flush.
      if(ptotransmitto.TextOnly==false){
                ptotransmitto.socket_outputstream.write("<br>"+mess);
                ptotransmitto.socket_outputstream.flush();
                ptotransmitto.OutputToPlayer=true;
     }
  else
  {
       // a text only connection, so strip the html
              mess=replace(mess,"&nbsp;"," ");
          // These conversions run before removehtml, which would otherwise drop the <br> tags and
          // run the lines together.
          mess=replace(mess,"<br>","\n");
          mess=removehtml(mess);
        ptotransmitto.socket_outputstream.write("\n"+mess);
                ptotransmitto.socket_outputstream.flush();
                ptotransmitto.OutputToPlayer=true;
  }
  }

    public static void TransmitAllEx(String mess,player ptoexclude)
    {
        player p=null;
        for (int i = 1; i<=data.oplayers.getCount(); i++) {
             p=(player) data.oplayers.get(i);
              if(p.Index!=ptoexclude.Index)  // exclude explicit listed player
              {Transmit(mess,p);}
         }
    }
public static void TransmitAll(String mess)
  {
      player p=null;
      for (int i = 1; i<=data.oplayers.getCount(); i++) {
            p=(player) data.oplayers.get(i);
              Transmit(mess,p);
         }
  }
public static void print(String s)
{
     if(consolemode) System.out.print(s);
   else 
  {
   out.append(s);
   out.paintAll(out.getGraphics());
  }

}
public static void println(String s)
{
   if(consolemode)  System.out.println(s);
   else
  {
   out.append(s + "\n");
   out.paintAll(out.getGraphics());
  }

}
public static void println()
{
  if(consolemode) System.out.println();
  else 
  {
   out.append("\n");
   out.paintAll(out.getGraphics());
  }

}
public static void updateconnectionlist()
{
    player p=null;
    // There is no window list to rebuild in console mode.
    if(consolemode)return;

   // rebuild the list from the current players
   connectionlist.removeAll();

 for (int i = 1; i<=data.oplayers.getCount(); i++) {
     p=(player) data.oplayers.get(i);
     connectionlist.add(Integer.toString(p.Index)+": "+p.IPAddress+" - "+p.Name);


 }

  }
  
  /**
   * Matching ignores case and the loop goes on through the rebuilt string, so
   * replace("a<BR>b","<br>","\n") yields "a\nb".
   */
  public static String replace(String findin,String find,String replacewith)
  {
      StringBuffer nsb=null;
      String sb=findin;

      for(int i=0;i<=sb.length()-find.length();i++) {
              if(sb.substring(i,i+find.length()).equalsIgnoreCase(find)) {
                   nsb=new StringBuffer(sb);
                   sb=stringbuffreplace(nsb,i,i+find.length(),replacewith).toString();
              }
      }
      return sb;
  }

  public static StringBuffer stringbuffreplace(StringBuffer sb,int start,int end,String replacewith)
  {
    String thebuff=sb.toString();
    String firstchunk=thebuff.substring(0,start);
    String secondchunk=thebuff.substring(end,sb.length());
    String output=firstchunk+replacewith+secondchunk;
    sb=new StringBuffer(output);
    return sb;
  }

  public static String removehtml(String s)
  {
      boolean oktoadd=true;
      String output="";

      for(int i=0;i<=s.length()-1;i++) {
           if(s.substring(i,i+1).equals("<")){oktoadd=false;}
           // Stepping past the closing bracket means the character after a tag is checked by the
           // inner test rather than the one above; in "<b><i>x" that test catches the second "<",
           // and only "x" is kept.
           if(s.substring(i,i+1).equals(">")){i++;oktoadd=true;}

           if(oktoadd==true)
               if(i<=s.length()-1)
                // otherwise would return an out of bounds string exception
                if(s.substring(i,i+1).equals("<"))oktoadd=false; // a tag directly follows the previous one
                else output+=s.substring(i,i+1);
      }

      return output;
  }
  
  }
