package priralix;

public class processor {
//Text processing for messages.

	public static String smake(String s, String value) {
	//Returns s with each %1 replaced by value.
		return vdu.replace(s, "%1", value);
	}
}
