/*
 * Parses a zTXt chunk: a keyword up to the first zero byte, a compression-method byte that must be
 * 0, then compressed text.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkHelper;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkZTXT
	extends PngChunkTextBase {
	
	public PngChunkZTXT(ImageInfo imgInfo) {
		super("zTXt", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		int nullByte = -1;
		for(int i = 0; i < chunk.data.length; ++i) {
			if(chunk.data[i] == 0) {
				nullByte = i;
				break;
			}
		}
		
		// Throws when there is no zero byte or it is the last byte, which leaves no method byte.
		// An empty keyword is accepted.
		if(nullByte < 0 || nullByte > chunk.data.length - 2) {
			throw new PngjException("bad zTXt chunk: no separator found");
		}
		
		this.keyword = ChunkHelper.toString(chunk.data, 0, nullByte);

		if(chunk.data[nullByte + 1] != 0) {
			throw new PngjException("bad zTXt chunk: unknown compression method");
		}
		
		// Everything after the method byte is handed to ChunkHelper.compressBytes with false as
		// its last argument, and the result is turned into the text string.
		byte[] textBytes = ChunkHelper.compressBytes(chunk.data, nullByte + 2, chunk.data.length - (nullByte + 2), false);

		this.text = ChunkHelper.toString(textBytes);
	}
}
