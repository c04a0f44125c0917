package priralix;

public class location {
//Class for representing locations in IAGE.
	//Bases for calculations
	public static long PLAYERBASE = 100000;
	public static long CONTAINERBASE = 200000;
	public static long NPCBASE = 300000;
	public static long SURFACEBASE = 400000;
	public static long LOCATIONBASE = 0;
	public static long LIMBO = 0;
	public static long RANDOM = -1;
	//ID - Unique identification number for item and location types
	public long ID;
	//NAME - Name of the location type
	public String Name;
	//IMAGEPATH - Image associated with the location
	public String ImagePath;
	//DESCRIPTION
	//Description of this iage location should (ideally) vary depending on whether the location is lit
	public String Description;
	//IsDark if the user cannont use the light source inventory item in the location
	public boolean IsDark;
	//CUSTOM PROPERTIES
	public String CustomProperties;
	//EXIT ID's
	public long N;
	public long S;
	public long E;
	public long W;
  public long U;
	public long D;
	public long NE;
  public long NW;
  public long SE;
	public long SW;
	//Name, Value pair collection, for storing arbitraty values
	public iagecollection NameValues;
	//ON INPUT	- Called right at the start of the 'parse' loop
	public iagecode OnInput;
	//ON DISPLAY - Called right at the end of the 'displaypanoramicoutput' sub
	public iagecode OnDisplay;

	public location() {
		ID = 0;
		Name = "";
		ImagePath = "";
		Description = "";
		IsDark = false;
		CustomProperties = "";
		N = 0;
		S = 0;
		E = 0;
		W = 0;
		U = 0;
		D = 0;
		NE = 0;
		NW = 0;
		SE = 0;
		SW = 0;
		NameValues = new iagecollection();
		OnInput = new iagecode();
		OnDisplay = new iagecode();
	}

	public String getNameValue(String valname) {
		namevaluepair nv;
		for(int ic = 1; ic <= NameValues.getCount(); ic++) {
			nv = (namevaluepair)(NameValues.get(ic));
			if(nv.Name.equalsIgnoreCase(valname)) return nv.Value;
		}
		//If we couldn't find the value return zero
		return "0";
	}

	public void setNameValue(String valname, String newval) {
		namevaluepair nv;
		for(int ic = 1; ic <= NameValues.getCount(); ic++) {
			nv = (namevaluepair)(NameValues.get(ic));
			if(nv.Name.equalsIgnoreCase(valname)) {
				nv.Value = newval;
				return;
			}
		}
		//If we couldn't find the value, then we must create it on the fly
		nv = new namevaluepair();
		nv.Name = valname;
		nv.Value = newval;
		NameValues.add(nv);
	}

}
