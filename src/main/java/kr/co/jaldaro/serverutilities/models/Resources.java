/*
 * Wraps a directory and an optional list of Resource entries. The count, total size and index
 * lookups each treat a null list as empty.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Resources implements Serializable{


	static final long serialVersionUID = 1l;

	public String dir;

	public ArrayList<Resource> resources;


	public final int getResourceCount () {

		if(this.resources != null) return this.resources.size();
		else                       return 0;
		
	}

	public final long getTotalSize () {
		// Sums the sizes into a long. For example, resources of 100 and 250 bytes give 350; a null
		// list gives 0.
		long[] value = {0};

		if (this.resources != null) {

			for (Resource r : this.resources) {

				value[0] += r.size; 
			}

		}

		return value[0];
	}  

	public final Resource getResource (int index) {

		// Returns null when the list is null or the index is at or beyond its size.
		if (this.resources != null && index < this.resources.size()) return this.resources.get(index);
		else                                                         return null;
	}
}
