/*
 * Orders files by last-modified time, oldest first, comparing the long values so that large time
 * gaps cannot overflow.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		File f1 = (File) obj1;
		File f2 = (File) obj2;
		return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
	}

}
