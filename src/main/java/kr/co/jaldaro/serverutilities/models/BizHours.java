/*
 * Serializable holder for a screen's open and close times and the action to take at closing.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class BizHours implements Serializable{

	static final long serialVersionUID = 1l;

	public int screen;

	public String openTime;

	public String closeTime;

	public int closeAction;
}
