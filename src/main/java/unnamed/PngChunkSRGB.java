/*
 * Parses a PNG sRGB chunk, which must be exactly one byte long and holds the rendering intent. Any
 * other length throws a PngjException.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkSRGB
	extends PngChunkSingle {
	private int renderingIntent;
	
	public PngChunkSRGB(ImageInfo info) {
		super("sRGB", info);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		if(chunk.len != 1) {
			throw new PngjException("bad chunk length " + chunk);
		}
		renderingIntent = PngHelperInternal.readInt1fromByte(chunk.data, 0);
	}
}
