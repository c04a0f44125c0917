package priralix;

public class flag {
//Class representing a game flag, set and tested by game code.
	//VALUE - True when the flag is set
	public boolean Value;

	public flag() {
		Value = false;
	}
}
