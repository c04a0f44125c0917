/*
 * Entry point: builds a Server and hands it the command-line arguments.
 */
package priralix;

/** Main class. */
public class mainscreen {
  public mainscreen(String[] args) {
  	Server theserver = new Server();
  	theserver.parseArgs(args);
  }

  public static void main(String[] args) {
    new mainscreen(args);
  }
}
