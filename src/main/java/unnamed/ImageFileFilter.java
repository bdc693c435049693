/*
 * Accepts only regular files whose lowercased name ends in .jpg, .png or .gif, so "A.JPG" passes
 * while directories and other extensions are rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class ImageFileFilter implements FileFilter {

	private final String[] extensions = {".jpg", ".png", ".gif"};

	@Override
	public boolean accept(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		for (String ex : extensions) {
			if (name.endsWith(ex)) {
				return true;
			}
		}
		return false;
	}
}
