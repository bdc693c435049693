/*
 * Orders File objects newest first by comparing their lastModified times in reverse.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator {
    private DrawingController editor;

    FileTimeComparator(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // o2 is compared with o1, so a file modified at 200 sorts before one modified at 100; an
        // argument that is not a File throws ClassCastException.
        return Long.valueOf(((File) o2).lastModified()).compareTo(Long.valueOf(((File) o1).lastModified()));
    }
}
