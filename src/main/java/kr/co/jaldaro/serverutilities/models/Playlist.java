/*
 * equals compares the movie lists element by element through Movie.equals, so order matters and
 * two null lists count as equal.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One playlist of a schedule: its movies in play order.
 */
public class Playlist implements Serializable{

	static final long serialVersionUID = 1l;

	public ArrayList<Movie> movies;

	@Override
	public boolean equals(Object o) {

		return o instanceof Playlist && Objects.equals(this.movies, ((Playlist) o).movies);
	}
}
