package priralix;

public class namevaluepair {
//Class representing an arbitrary named value of an item or location.
	//NAME - Name of the value, matched in any case
	public String Name;
	//VALUE
	public String Value;

	public namevaluepair() {
		Name = "";
		Value = "";
	}
}
