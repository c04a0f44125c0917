package priralix;

public class message {
//Class representing a message.
	//ID
	public long ID;
	//TEXT
	public String Text;

	public message() {
		ID = 0;
		Text = "";
	}

  public static String getMessage(long MessID) {
    //Returns a message with the specified ID
    message m = null;
    for(int i = 1; i <= data.omessages.getCount(); i++) {
      m = (message) data.omessages.get(i);
      if(m.ID == MessID) return m.Text;
    }

    return "";
  }
}
