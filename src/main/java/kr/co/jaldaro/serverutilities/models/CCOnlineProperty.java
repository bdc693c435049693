/*
 * Serializable pair of business hours and date-time settings.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class CCOnlineProperty implements Serializable{

	static final long serialVersionUID = 1l;
	public BizHours bizHours;
	public DateTime dateTime;
}
