/*
 * Serializable name and byte size of one resource file.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class Resource implements Serializable{

	static final long serialVersionUID = 1l;

	public String name;

	public long size;
}
