package priralix;

public class iagecode {
//Special-purpose collection for storing iage source code, with comment lines left out. Arrays start at element 1.
	private String[] obs = new String[0];
	private int numincollection = 0;

	public int add(String o) {
		if(numincollection == 0) {
			o = tokenize(o);
			if(!o.equals("")) {
				obs = new String[2];
				obs[1] = o;
				numincollection = 1;
				return 1;
			} else {
				return 0;
			}
		} else {
			o = tokenize(o);
			if(!o.equals("")) {
				numincollection++;
				String[] ob2 = new String[numincollection + 1];
				int i;
				for(i = 0; i < numincollection; i++) ob2[i] = obs[i];
				ob2[i] = o;
				obs = ob2;
				return i;
			} else {
				return 0;
			}
		}
	}

	public String get(int index) {
		return obs[index];
	}

	public void remove(int index) {
		for(int i = index; i < numincollection; i++) obs[i] = obs[i + 1];
		numincollection--;
	}

	public int getCount() {
		return numincollection;
	}

	private String tokenize(String s) {
	//Trims a line of iage code and blanks it out if it is a comment.
		s = s.trim();

		//Clear Comments
		if(s.startsWith("'")) return "";

		//Nothing Detected
		return s;
	}

}
