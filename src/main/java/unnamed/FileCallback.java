/*
 * Receives the file a background writer produced, or null when the write failed.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
	void onFileReady(File file);
}
