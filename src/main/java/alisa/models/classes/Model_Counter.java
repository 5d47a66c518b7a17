/*
 * Stopwatch that adds each start-to-end interval, in milliseconds, to a running total.
 */
package alisa.models.classes;

import java.io.Serializable;

public class Model_Counter implements Serializable {
	private long dt = 0;// accumulated sum of (endc - startc)
	private long startc = 0;
	private long endc = 0;

	public void start(){
		startc = System.currentTimeMillis();
	}
	public void end(){
		// Without a prior start, startc is 0 and the whole epoch time is added to dt.
		this.endc = System.currentTimeMillis();
		this.dt+= endc - startc;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}
}
