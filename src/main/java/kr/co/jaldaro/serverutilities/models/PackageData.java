/*
 * Serializable set of current and new player and drawing app versions, APK names, and media names
 * and sizes.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class PackageData implements Serializable{
	static final long serialVersionUID = 1l;
	
	public String drawingAppVersion;

	public String newPlayerAppVersion;
	
	public String playerAppVersion; 
	
	public String playerApkName; 
	
	public String newPlayerApkName;
	
	public String playerMediaName;
	
	public String newPlayerMediaName;
	
	public long playerMediaSize;
	
	public long newPlayerMediaSize;
	
}
