package priralix;

public class game {
//Class holding the properties of the game as a whole.
	//MAX ITEMS CAN CARRY
	public long MaxItemsCanCarry;
	//MAX WEIGHT CAN CARRY
	public long MaxWeightCanCarry;
	//MAX SIZE CAN CARRY
	public long MaxSizeCanCarry;
	//STARTING LOCATION - Location ID new players start in
	public long StartingLocation;
	//REPEAT DESCRIPTION
	public boolean RepeatDescription;
	//SHOW AVAILABLE EXITS
	public boolean ShowAvailableExits;
	//ALLOW PERSIST
	public boolean AllowPersist;
	//SINGLE PLAYER GAME
	public boolean SinglePlayerGame;
	//MAX USERS
	public int MaxUsers;
	//IDE PASSWORD
	public String IDEPassword;
	//NAME - Name of the game, sent to each player that connects
	public String Name;
	//OVERRIDE SECONDARY NOUNS
	public String OverrideSecondaryNouns;
	//MEDIA BASE
	public String MediaBase;
	//USING COMBAT - Characters that AutoAttack fight players
	public boolean UsingIAGECombat;
	//USING MONEY
	public boolean UsingIAGEMoney;
	//WIDE DISPLAY - Shared by every game
	public static boolean WideDisplay = false;
	//REAL TIME NPCS - Characters run on a timer
	public boolean RealTimeNPCs;
	//PLAYERS STAY DEAD - A player whose hit points run out is disconnected, rather than restored
	public boolean PlayersStayDead;
	//NPCS STAY DEAD
	public boolean NPCsStayDead;
	//DEFAULT HIT POINTS - Hit points a player starts and is restored with
	public long DefaultHitPoints;
	//DEFAULT DAMAGE
	public long DefaultDamage;
	//DEFAULT MONEY
	public long DefaultMoney;
	//DEFAULT CHANCE OF HITTING
	public long DefaultChanceOfHitting;
	//CHANCE OF HITTING INCREMENT FOR KILL
	public long ChanceOfHittingIncrementForKill;
	//DAMAGE INDICATOR INCREMENT FOR KILL
	public long DamageIndicatorIncrementForKill;
	//ON AFTER INPUT IMMEDIATE - Run once for each line a player types
	public iagecode OnAfterInputImmediate;
	//ON DISPLAY BANNER - Its return value is the player's banner in the admin list
	public iagecode OnDisplayBanner;
	//ON QUIT - Run when a player leaves
	public iagecode OnQuit;
	//ON START - Run when a player has given a name
	public iagecode OnStart;
	//ON SCORE
	public iagecode OnScore;
	//ON INITIALISE - Run when the server starts
	public iagecode OnInitialise;

	public game() {
		MaxItemsCanCarry = 0;
		MaxWeightCanCarry = 0;
		MaxSizeCanCarry = 0;
		StartingLocation = 0;
		RepeatDescription = false;
		ShowAvailableExits = false;
		AllowPersist = false;
		SinglePlayerGame = false;
		MaxUsers = 0;
		IDEPassword = "";
		Name = "";
		OverrideSecondaryNouns = "";
		MediaBase = "";
		UsingIAGECombat = false;
		UsingIAGEMoney = false;
		RealTimeNPCs = false;
		PlayersStayDead = false;
		NPCsStayDead = false;
		DefaultHitPoints = 0;
		DefaultDamage = 0;
		DefaultMoney = 0;
		DefaultChanceOfHitting = 0;
		ChanceOfHittingIncrementForKill = 0;
		DamageIndicatorIncrementForKill = 0;
		OnAfterInputImmediate = new iagecode();
		OnDisplayBanner = new iagecode();
		OnQuit = new iagecode();
		OnStart = new iagecode();
		OnScore = new iagecode();
		OnInitialise = new iagecode();
	}
}
