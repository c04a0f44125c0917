package priralix;

public class character {
//Class for representing non-player characters.
	//ID - Unique identification number
	public long ID;
	//NAME - E.g. 'the butler'
	public String Name;
	//CURRENT LOCATION - ID of the location the character is in
	public long CurrentLocation;
	//DESCRIPTION
	public String Description;
	//CUSTOM PROPERTIES
	public String CustomProperties;
	//NOUN ID - To which noun do we refer to in the parser?
	public long NounID;
	//TIMER INTERVAL - Milliseconds between runs of the character's AI and OnTimer code, 0 for never
	public long TimerInterval;
	//DEFAULT EXAMINATION
	public String DefaultExamine;
	//HIT POINTS - The character can only attack while above zero
	public long HitPoints;
	//DAMAGE INDICATOR - Hit points an attack takes from a player
	public long DamageIndicator;
	//AUTO ATTACK - Attacks every player in its location on each run
	public boolean AutoAttack;
	//ATTACK WHEN ATTACKED
	public boolean AttackWhenAttacked;
	//MONEY
	public long Money;
	//TIME TO NEXT RUN - Timer count at which the character next runs, 0 when not worked out yet
	public long TimeToNextRun;
	//TIMER INDEX - Number of times the character has run
	public long TimerIndex;
	//ON TIMER
	public iagecode OnTimer;
	//ON TALK
	public iagecode OnTalk;
	//ON ACTION
	public iagecode OnAction;

	public character() {
		ID = 0;
		Name = "";
		CurrentLocation = 0;
		Description = "";
		CustomProperties = "";
		NounID = 0;
		TimerInterval = 0;
		DefaultExamine = "";
		HitPoints = 0;
		DamageIndicator = 0;
		AutoAttack = false;
		AttackWhenAttacked = false;
		Money = 0;
		TimeToNextRun = 0;
		TimerIndex = 0;
		OnTimer = new iagecode();
		OnTalk = new iagecode();
		OnAction = new iagecode();
	}

	public void PerformAI() {
	//Attacks every player in the character's location when combat is on and it is alive and set to attack.
		if(!(data.ogame.UsingIAGECombat && AutoAttack && HitPoints > 0)) return;
		player p = null;
		//From the last to the first, since a player that quits leaves the collection
		for(int i = data.oplayers.getCount(); i >= 1; i--) {
			p = (player)(data.oplayers.get(i));
			if(p.CurrentLocation != CurrentLocation) continue;
			p.HitPoints = p.HitPoints - DamageIndicator;
			vdu.Transmit(processor.smake(message.getMessage(constant.MSG_NPCATTACKS), Name), p);
			if(p.HitPoints <= 0) {
				vdu.Transmit(message.getMessage(constant.MSG_PLAYERDIES), p);
				if(data.ogame.PlayersStayDead) {
					p.quit(false);
				} else {
					p.HitPoints = data.ogame.DefaultHitPoints;
					p.CurrentLocation = data.ogame.StartingLocation;
				}
			}
		}
	}
}
