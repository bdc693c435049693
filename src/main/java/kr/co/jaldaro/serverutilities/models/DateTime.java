/*
 * Serializable server time value together with an int field named setservertime.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class DateTime implements Serializable{
	
	static final long serialVersionUID = 1l;
	
	public int setservertime;
	public long servertime;
}
