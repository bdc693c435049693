package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

/**
 * Server endpoints used by the policy.
 */
public class Service implements Serializable{
	
	static final long serialVersionUID = 1l;
	
	public String fileServer; //file server url
	
	public String mediaPath;
	
	public String uploadPath; //upload module path
	
	public String commandPath; //command path
}
