/*
 * Holds one downloadable accessory with up to four media files, each an AccessoryFile tracking its
 * URL, local path and download progress. The helper methods answer questions about those files by
 * comparing object references, and PrivateGalleryData uses them to map a file back to its owner.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class Accessory implements Serializable{

	static final long serialVersionUID = 1l;

	public int id; 
	public String title; 
	public String description; 
	public int type;

	public int owner;

	/**
	 * Transient, so it is not serialized and comes back as 0 after deserialization.
	 */
	public transient int position;
	
	public int domainId;
	
	/**
	 * Transient as well, so it also reads back as 0 after deserialization.
	 */
	public transient int order;
	
	public AccessoryFile iconMedia;

	public AccessoryFile selectionMedia;

	public AccessoryFile packageMedia;

	public AccessoryFile previewMedia;

	//convenience methods
	public final boolean isDownloaded() {

		// Only the selection and package media count here. Both must exist and have downloadStatus
		// equal to 2; icon and preview media are ignored.
		if (selectionMedia == null || packageMedia == null || selectionMedia.downloadStatus != 2 || packageMedia.downloadStatus != 2) {
			return false;
		}
		return true;
	}

	public final boolean isIconMedia(AccessoryFile file) {
		if (file == iconMedia) {
			return true;
		}
		return false;
	}

	public final boolean isPreviewMedia(AccessoryFile file) {

		if (file == previewMedia) {
			return true;
		}
		return false;
	}

	/**
	 * Uses reference identity, not field equality, so a copy with identical fields does not match.
	 */
	public final boolean containsMedia(AccessoryFile file) {
		if (packageMedia == file || iconMedia == file || previewMedia == file || selectionMedia == file)
			return true;

		return false;
	}

	public static class AccessoryFile  implements Serializable{

		static final long serialVersionUID = 1l;
		
		public String url;
		
		public String localPath; //local file path

		public int downloadStatus;
		
		public long downloadedLength;
		
		public long totalLength;
	}

}
