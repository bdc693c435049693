/*
 * Aggregates the online configuration: package versions, properties, registration data, intervals,
 * servers, resources and schedule.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class CCOnlineData implements Serializable{

	static final long serialVersionUID = 1l;

	public PackageData packageData;

	public CCOnlineProperty property;
	
	public CCOnlineRegData regData;

	public int intervalSecs;

	public int startIntervalSecs;

	public Servers servers;

	public Resources resources;

	public Schedule schedule;

	/**
	 * Transient, so syncState and syncKey are not serialized and reset to 0 and null when read
	 * back.
	 */
	public transient int syncState;
	
	public transient String syncKey;
	
	public boolean isDirty;
	
	public int canvasMode;
	
	
	@Override
	public boolean equals(Object o) {

		if(o == this)
			return true;

		if(!(o instanceof CCOnlineData))
			return false; 

		CCOnlineData g = (CCOnlineData) o;
		// Equality rests only on schedule. It delegates to the schedule's equals, and a null
		// schedule makes every other instance unequal.
		if(schedule != null) return schedule.equals(g.schedule);
		
		return false;
	}

}
