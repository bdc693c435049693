/*
 * Serializable registration result: a code and a domain string.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class CCOnlineRegData implements Serializable{

	static final long serialVersionUID = 1l;
	
	public int code;
	
	public String domain;
}
