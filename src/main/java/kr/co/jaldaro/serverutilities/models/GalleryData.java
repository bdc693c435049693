/*
 * Groups GBFFile entries into categories under one path. Both levels offer index lookups that
 * return null instead of throwing. toString walks every category and file to build a multi-line
 * dump.
 */
package kr.co.jaldaro.serverutilities.models;

import java.util.ArrayList;

public class GalleryData{

	public ArrayList<Category> categories = new ArrayList<Category>();

	public String path;

	public final Category getCategory (int index) {

		// An index outside 0..size-1 yields null, so callers must check for null rather than catch
		// an exception.
		if (index >= 0 && index < this.categories.size()) return this.categories.get(index);
		else                                              return null;
	}
	
	@Override
	public String toString() {
		
		// Builds the text by string concatenation. The cost grows with the number of files, which
		// is acceptable for a debug dump.
		String value = "Categories(" + categories.size() + "): path=>" + this.path + "\n\n";

		for(int i = 0; i < categories.size(); i++){
			Category c = getCategory(i);
			value += "Category: title=>" + c.title + " dirName=>" + c.dirName + "\n";
			for(int j = 0; j < c.files.size(); j++){
				GBFFile g = c.getFile(j);
				value += "GBF: title=>" + g.title + " gbfFileName=>" + g.gbfFileName + " imgFileName=>" + g.imgFileName + "url=>" + g.url + "\n";
			}
			
		}
		
		return value;
	}

	public static class Category{

		public ArrayList<GBFFile> files = new ArrayList<GBFFile>();

		public GBFFile defaultFile;
		
		public String dirName;
		
		public String title;
		
		public String thumbnailName;

		public final GBFFile getFile (int index) {

			// Same bounds rule as getCategory: an index of -1 or equal to size returns null.
			if ((index >= 0) && (index < this.files.size())) return this.files.get(index);
			else                                             return null;
		}

		public final void addFile (GBFFile file) {

			this.files.add(file);
		}

	}
}
