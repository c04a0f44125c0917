package priralix;

public class parsestring {
//A line of player input split into its commands.
	//COMMANDS - The commands in the line, trimmed, with empty ones left out
	public iagecollection Commands;
	//COMMAND - The command being parsed now, the first one to begin with ("" when there is none)
	public String Command;
	//PLAYER - The player who typed the line
	public player Player;

	public parsestring(String input, player p, String separator) {
		Commands = new iagecollection();
		Command = "";
		Player = p;
		//The separator is a literal string, not a pattern
		int sp = input.indexOf(separator);
		while(sp != -1) {
			addcommand(input.substring(0, sp));
			input = input.substring(sp + separator.length());
			sp = input.indexOf(separator);
		}
		addcommand(input);
		if(Commands.getCount() > 0) Command = (String)(Commands.get(1));
	}

	private void addcommand(String s) {
		s = s.trim();
		if(!s.equals("")) Commands.add(s);
	}
}
