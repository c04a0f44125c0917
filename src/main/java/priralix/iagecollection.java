/*
 * Holds objects in a 1-based array whose slot 0 is never used. Methods are synchronized so threads
 * can share one instance.
 */
package priralix;

public class iagecollection {
//A special-purpose collection class for the iage engine. Arrays start at element 1.
	private Object[] obs = new Object[0];
	private int numincollection = 0;

	public synchronized int add(Object o) {
		if(numincollection == 0) {
			obs = new Object[2];
			obs[1] = o;
			numincollection = 1;
			return 1;
		} else {
			// Each add copies into an array one larger: with count 2 it becomes 3, a length-4
			// array is filled from slots 0 to 2, and the new object goes in slot 3, whose index is
			// returned.
			numincollection++;
			Object[] ob2 = new Object[numincollection + 1];
			int i;
			for(i = 0; i < numincollection; i++) ob2[i] = obs[i];
			ob2[i] = o;
			obs = ob2;
			return i;
		}
	}

	public synchronized Object get(int index) {
		return obs[index];
	}

	public synchronized void set(int index, Object obj) {
		obs[index] = obj;
	}

	public synchronized void remove(int index) {
		// Later entries shift down one; the array keeps its length.
		for(int i = index; i < numincollection; i++) obs[i] = obs[i + 1];
		numincollection--;
	}

	public synchronized int getCount() {
		return numincollection;
	}

}
