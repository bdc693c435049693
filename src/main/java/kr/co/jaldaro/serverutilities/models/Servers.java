package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * In an usecase with multiple file servers.
 * use to store next server to start downloading for homogeneous load distribution.
 * For distributing the load initServerIndex and fileServerIndex, are used.
 */
public class Servers implements Serializable{

	static final long serialVersionUID = 1l;
	
	/**
	 * Transient: indexes restart at zero after deserialization.
	 */
	public transient int initServerIndex; // Use to distribute load
		
	public transient int fileServerIndex; // Use to distribute load 

	public transient int serverRetryCount;
	
	public ArrayList<Server> initServers;
	
	public ArrayList<Server> fileServers;
	
	public final Server nextFileServer(){
		System.out.println("netx file server>>>>>>>>>>>>" + fileServerIndex + ":size:" + fileServers.size());
		// Returns each server once in list order and then null; the index never wraps around.
		// Throws if fileServers is null.
		return (fileServerIndex < fileServers.size())
			? fileServers.get(fileServerIndex++)
			: null; 		
	}
}
