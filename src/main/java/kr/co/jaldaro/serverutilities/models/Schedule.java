/*
 * equals goes down through Playlist and Movie, so two schedules match only when every playlist
 * holds movies of the same names in the same order.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The playlists that the canvas plays; two schedules are equal when their playlists are.
 */
public class Schedule implements Serializable{

	static final long serialVersionUID = 1l;

	public ArrayList<Playlist> playlists;

	@Override
	public boolean equals(Object o) {

		return o instanceof Schedule && Objects.equals(this.playlists, ((Schedule) o).playlists);
	}
}
