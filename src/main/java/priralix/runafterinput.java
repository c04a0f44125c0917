package priralix;

public class runafterinput {
//Code run after each command a player types.
	//CODE
	public iagecode code;

	public runafterinput() {
		code = new iagecode();
	}
}
