package priralix;

//This thread runs the AI procedures.
public class npctimer extends Thread {

	//Tells the npc timer thread to die.
	public volatile boolean StopRunning = false;

	public npctimer() {
		start();
	}

	public void run() {
		character cc = null;
		int i = 1;
		//Count of the length our timer is currently running
		long ourtimerat = 0;

		//Resume computing loop.
		while (StopRunning == false) {

			//What characters need to do something?
			for (i = 1; i <= data.ocharacters.getCount(); i++) {
				cc = (character)(data.ocharacters.get(i));
				if (cc.TimerInterval > 0) {
					//Work out the time to the next run
					if (cc.TimeToNextRun == 0)
						cc.TimeToNextRun = ourtimerat + cc.TimerInterval;
					//Run the npc's AI routines if it's time to do so
					//(on the count that reaches that time, so one still due stays above 10000)
					if (ourtimerat >= cc.TimeToNextRun) {
						//Execute character's AI code
						cc.PerformAI();
						//Also run the character's timer
						interpreter ti = new interpreter(null, null);
						ti.runcode(cc.OnTimer, "Character(" + Long.toString(cc.ID) + ").OnTimer");
						//Prepare next runtime for this character
						cc.TimeToNextRun = cc.TimeToNextRun + cc.TimerInterval;
						//Increment Index
						cc.TimerIndex = cc.TimerIndex + 1;
					}
				}
			}

			try {
				sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			java.lang.Thread.yield();
			//Increment the running count
			ourtimerat = ourtimerat + 25;
			//Once the count passes 10000, take 10000 off it
			if (ourtimerat > 10000) {
				ourtimerat = ourtimerat - 10000;
				//And off all npcs next run time,
				//so each keeps its place and none falls to zero
				for (i = 1; i <= data.ocharacters.getCount(); i++) {
					cc = (character)(data.ocharacters.get(i));
					if (cc.TimerInterval > 0) {
						cc.TimeToNextRun = cc.TimeToNextRun - 10000;
					}
				}
			}
		}

		//Cleanup for character objects
		for (i = 1; i <= data.ocharacters.getCount(); i++) {
			cc = (character)(data.ocharacters.get(i));
			cc.TimeToNextRun = 0;
		}

	}
}
