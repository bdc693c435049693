/*
 * Filled through the setters and by adding to the live list from getFilesListObject. Gson writes
 * its fields under the keys name, durationInSecs and files.
 */
package kr.co.jaldaro.playlist;

import java.util.ArrayList;

/**
 * One playlist of playlist.json: its name, how long it plays and the names of its files, in order.
 */
public class PlayList {

	private String name;
	private int durationInSecs;
	private ArrayList<String> files = new ArrayList<String>();

	public void setName(String name) {
		this.name = name;
	}

	public void setDurationInSecs(int durationInSecs) {
		this.durationInSecs = durationInSecs;
	}

	public ArrayList<String> getFilesListObject() {
		return files;
	}
}
