/*
 * Shared keyword and text fields, filled by the tEXt and zTXt parse methods.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

public abstract class PngChunkTextBase
	extends PngChunkMultiple {
	protected String keyword;
	protected String text;
	
	protected PngChunkTextBase(String id, ImageInfo imgInfo) {
		super(id, imgInfo);
	}
	
}
