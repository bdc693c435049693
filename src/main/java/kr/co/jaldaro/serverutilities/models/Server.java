/*
 * Serializable server endpoint split into protocol, address and path.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class Server implements Serializable{

	static final long serialVersionUID = 1l;
	
	public String protocol;
	 
	public String address;
	
	public String path;
}
