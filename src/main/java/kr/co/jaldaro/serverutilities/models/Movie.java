/*
 * Two movies are equal when their names are, and two movies whose names are both null are also
 * equal.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.Objects;

/**
 * A content file of a playlist, by name.
 */
public class Movie implements Serializable{

	static final long serialVersionUID = 1l;

	public String name;

	@Override
	public boolean equals(Object o) {

		return o instanceof Movie && Objects.equals(this.name, ((Movie) o).name);
	}
}
