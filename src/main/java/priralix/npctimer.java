package priralix;

//This thread runs the AI procedures.
public class npctimer extends Thread {

	//Tells the npc timer thread to die.
	public boolean StopRunning = false;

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
					if (ourtimerat > cc.TimeToNextRun) {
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
			//Once the count passes 10000, reset it
			if (ourtimerat > 10000) {
				ourtimerat = 0;
				//And set all npcs next run time to zero,
				//so we have to recalculate it
				for (i = 1; i <= data.ocharacters.getCount(); i++) {
					cc = (character)(data.ocharacters.get(i));
					if (cc.TimerInterval > 0) {
						cc.TimeToNextRun = 0;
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
