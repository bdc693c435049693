/*
 * Parses a tEXt chunk by splitting it at the first zero byte into keyword and text.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkHelper;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkTEXT
	extends PngChunkTextBase {
	
	public PngChunkTEXT(ImageInfo imgInfo) {
		super("tEXt", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		int nullByte;
		for(nullByte = 0; nullByte < chunk.data.length; ++nullByte) {
			if(chunk.data[nullByte] == 0) {
				break;
			}
		}
		
		this.keyword = ChunkHelper.toString(chunk.data, 0, nullByte);
		// Skips the separator. Data "k\0v" gives keyword "k" and text "v"; with no zero byte, the
		// whole data becomes the keyword and the text is empty.
		if(++nullByte < chunk.data.length) {
			this.text = ChunkHelper.toString(chunk.data, nullByte, chunk.data.length - nullByte);
		} else {
			this.text = "";
		}
	}
}
