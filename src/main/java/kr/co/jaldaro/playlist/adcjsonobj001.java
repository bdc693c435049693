/*
 * playlists stays null until Initialize runs, so Gson leaves it out; callers then add to the list
 * that getPlayListObject returns.
 */
package kr.co.jaldaro.playlist;

import java.util.ArrayList;

/**
 * The content of playlist.json that goes to the canvas with the contents: its playlists.
 */
public class adcjsonobj001 {

	private ArrayList<PlayList> playlists;

	// 빈 playlist 목록으로 초기화
	public void Initialize() {
		playlists = new ArrayList<PlayList>();
	}

	public ArrayList<PlayList> getPlayListObject() {
		return playlists;
	}
}
