package priralix;

public class item {
//Class for representing items in IAGE.
	//ID - Unique identification number
	public long ID;
	//NAME - Short name for this item. E.g. 'a new sword'
	public String Name;
	//CURRENT LOCATION - This is either a valid location ID, LOCATION.PLAYERBASE+player index, LOCATION.CONTAINERBASE+containing item ID
	//or LOCATION.LIMBO (which means the item is not in the game yet)
	public long CurrentLocation;
	//WEIGHT - Starting value for the weight
	public long Weight;
	//SIZE - Starting value for size, in dimensionless terms
	public long Size;
	//DESCRIPTION - If the user takes a look at this item, what does it say?
	public String Description;
	//NOUN ID - To which noun to we refer to in the parser?
	public long NounID;
	//ISLIGHTSOURCE
	public boolean IsLightSource;
	//ISLIT
	public boolean IsLit;
	//ISWORN
	public boolean IsWorn;
	//ISCONTAINER
	public boolean IsContainer;
	//ISREADABLE
	public boolean IsReadable;
	//READABLE TEXT - As above, must be set for item to be readable
	public String ReadableText;
	//ISEDIBLE
	public boolean IsEdible;
	//EDIBLE HITPOINTS - Number of hit points that are replenished if this item is consumed
	public long EdibleHitPoints;
	//ISWEARABLE
	public boolean IsWearable;
	//ISWEAPON
	public boolean IsWeapon;
	//HASSURFACE
	public boolean HasSurface;
	//CANOPENCLOSE
	public boolean CanOpenClose;
	//OPENCLOSESTATE - True for open, false for closed
	public boolean OpenCloseState;
	//CONTAINED WEIGHT - Weight displaced by the items in this item's container (if applicable)
	public long ContainedWeight;
	//CONTAINED SIZE - Size displaced by the items in this object's container (if applicable)
	public long ContainedSize;
	//DAMAGE INDICATOR
	//Reflects the weapon's potency
	public long DamageIndicator;
	//CANBELAIDON
	public boolean CanBeLaidOn;
	//CANBESTOODON
	public boolean CanBeStoodOn;
	//CANBESATON
	public boolean CanBeSatOn;
	//CANBEGOTIN
	public boolean CanBeGotIn;
	//DEFAULT EXAMINATION
	//If the default examine text is in use, then the field is left blank. If custom text is specified,
	//then a description of what's on it goes here. E.g. 'this looks sturdily made', 'it is locked here'
	public String DefaultExamine;
	//INVISIBLE
	public boolean Invisible;
	//TRANSPARENT
	public boolean Transparent;
	//ISFIXED - Cannot be picked up if this is true
	public boolean IsFixed;
	//FIXEDMESSAGE - Contains reason why item is fixed also displays message to user
	public String FixedMessage;
	//IsSubItem (is this item part of a list)
	public boolean IsSubItem;
	//SubItemOf (if it is this is the id number)
	public long SubItemOf;
	//CUSTOM PROPERTIES
	public String CustomProperties;
	//USER BOOLEANS
	//Placeholders for storing boolean values which the game designer can change at runtime
	//allowing them to track game status.
	public String UserBooleans;
	//Name, Value pair collection, for storing arbitraty values
	public iagecollection NameValues;
	//MovedLocation
	public boolean MovedFromOriginalLocation;
	//ONACTION
	public iagecode OnAction;

	public item() {
		ID = 0;
		Name = "";
		CurrentLocation = 0;
		Weight = 0;
		Size = 0;
		Description = "";
		NounID = 0;
		IsLightSource = false;
		IsLit = false;
		IsWorn = false;
		IsContainer = false;
		IsReadable = false;
		ReadableText = "";
		IsEdible = false;
		EdibleHitPoints = 0;
		IsWearable = false;
		IsWeapon = false;
		HasSurface = false;
		CanOpenClose = false;
		OpenCloseState = false;
		ContainedWeight = 0;
		ContainedSize = 0;
		DamageIndicator = 0;
		CanBeLaidOn = false;
		CanBeStoodOn = false;
		CanBeSatOn = false;
		CanBeGotIn = false;
		DefaultExamine = "";
		Invisible = false;
		Transparent = false;
		IsFixed = false;
		FixedMessage = "";
		IsSubItem = false;
		SubItemOf = 0;
		UserBooleans = "";
		CustomProperties = "";
		NameValues = new iagecollection();
		MovedFromOriginalLocation = false;
		OnAction = new iagecode();
	}

	public static void MoveAll(long MoveFrom, long MoveTo) {
	//Allows game designer to move all items from one location to another.
		item im = null;
		for(int i = 1; i <= data.oitems.getCount(); i++) {
			im = (item)(data.oitems.get(i));
			if(im.CurrentLocation == MoveFrom) {
				//Move it
				im.CurrentLocation = MoveTo;
			}
		}
	}

	public static item getitemfromid(long IID) {
	//Returns the item with the corresponding ID.
		item im = null;
		for(int i = 1; i <= data.oitems.getCount(); i++) {
			im = (item)(data.oitems.get(i));
			if(im.ID == IID) return im;
		}
		return null;
	}

	public static String getModifiers(item im) {
	//Returns the modifiers for the specified item.
		//Construct name
		String IName = "";

		//Add appropriate modifiers
		if(im.IsLit) IName = IName+" "+message.getMessage(constant.MSG_MODLIT);
		if(im.IsWorn) IName = IName+" "+message.getMessage(constant.MSG_MODWORN);
		if(im.CanOpenClose && im.OpenCloseState) IName = IName+" "+message.getMessage(constant.MSG_MODOPEN);
		if(im.CanOpenClose && (!im.OpenCloseState)) IName = IName+" "+message.getMessage(constant.MSG_MODCLOSED);

		//IAGE Combat
		if(im.IsWeapon && data.ogame.UsingIAGECombat)
			IName = IName+" "+processor.smake(message.getMessage(constant.MSG_WEAPONDAMAGE),
				Long.toString(im.DamageIndicator));

		return IName;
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
