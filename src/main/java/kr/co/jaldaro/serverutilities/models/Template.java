/*
 * Serializable template metadata: id, title, aspect ratio, layout, GBF and image names, and an
 * isOld flag that Policy.markTemplateOld sets.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class Template implements Serializable{

	static final long serialVersionUID = 1l;
	
	public String title; 
	
	public int id;
	
	public int aspectRatio;
	
	public int layout;
	
	public String gbfName; 
	
	public String imgName; 
	
	public boolean isOld;
}
