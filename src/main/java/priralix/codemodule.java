package priralix;

public class codemodule {
//Represents an arbitrary module of code.
	//ID
	public long ID;
	//NAME
	public String Name;
	//CODE
	public iagecode Code;

	public codemodule() {
		ID = 0;
		Name = "";
		Code = new iagecode();
	}
}
