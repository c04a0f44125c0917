package priralix;

public class constant {
//Message IDs the engine uses. The game file's MESSAGES section gives their text.
	//MSG_MODLIT - Shown after the name of a lit item
	public static final long MSG_MODLIT = 1;
	//MSG_MODWORN - Shown after the name of a worn item
	public static final long MSG_MODWORN = 2;
	//MSG_MODOPEN - Shown after the name of an open item
	public static final long MSG_MODOPEN = 3;
	//MSG_MODCLOSED - Shown after the name of a closed item
	public static final long MSG_MODCLOSED = 4;
	//MSG_WEAPONDAMAGE - Shown after a weapon's name, %1 is its damage
	public static final long MSG_WEAPONDAMAGE = 5;
	//MSG_NOTUNDERSTOOD - Sent when nothing answered a player's line
	public static final long MSG_NOTUNDERSTOOD = 6;
	//MSG_NPCATTACKS - Sent to a player a character attacks, %1 is the character's name
	public static final long MSG_NPCATTACKS = 7;
	//MSG_PLAYERDIES - Sent to a player whose hit points run out
	public static final long MSG_PLAYERDIES = 8;
}
