package priralix;

public class noun {
//Class representing an item noun.
	//ID
	public long ID;
	//TEXT
	public String Text;

	//Noun Bases for Calculations
	public static long PLAYERNOUNBASE = 1000000;

	public noun() {
		ID = 0;
		Text = "";
	}
}
