/*
 * Accepts regular files whose names end in .png, .jpg or .gif, ignoring case, and rejects
 * directories.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ImageFileFilter3 implements FileFilter {
    private final String imageExtensions[];

    public ImageFileFilter3() {
        imageExtensions = (new String[] {
            ".png", ".jpg", ".gif"
        });
    }

    @Override
    public final boolean accept(File file) {
        if (file.isFile())
        {
            // The name is lowercased before each check, so "Photo.JPG" matches ".jpg".
            if (file.getName().toLowerCase().endsWith(imageExtensions[0]))
                return true;
            if (file.getName().toLowerCase().endsWith(imageExtensions[1]))
                return true;
            if (file.getName().toLowerCase().endsWith(imageExtensions[2]))
                return true;
        }
        return false;
    }
}
