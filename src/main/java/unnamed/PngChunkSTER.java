/*
 * Parses a PNG sTER chunk of exactly one byte and keeps it as a raw signed byte in stereoMode.
 * Other lengths throw.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkSTER
	extends PngChunkSingle {
	private byte stereoMode;
	
	public PngChunkSTER(ImageInfo imgInfo) {
		super("sTER", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		if(chunk.len != 1) {
			throw new PngjException("bad chunk length " + chunk);
		}
		
		stereoMode = chunk.data[0];
	}
}
