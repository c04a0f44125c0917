package priralix;

public class runbeforeinput {
//Code run for a player before each line of input is read.
	//CODE
	public iagecode code;

	public runbeforeinput() {
		code = new iagecode();
	}
}
