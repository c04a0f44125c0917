package priralix;

public class adverb {
//Class representing an adverb.
	//ID
	public long ID;
	//TEXT
	public String Text;

	public adverb() {
		ID = 0;
		Text = "";
	}
}
