package priralix;

public class error {
//Procedures that allow us to raise and manage iage engine errors.

	public void RaiseError(String source, String description, long programcounter, long instruction) {
		vdu.TransmitAll("[Error in "+source+" line "+Long.toString(programcounter)+" instruction "+
			Long.toString(instruction)+" - "+description+"]");
	}
}
