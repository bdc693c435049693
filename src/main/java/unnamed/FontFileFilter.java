/*
 * File filter for listFiles that keeps only regular files whose lower-cased name ends in .ttf or
 * .otf, so a folder with such a name is dropped.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts font files (.ttf and .otf, in any letter case).
 */
public final class FontFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"));
    }
}
