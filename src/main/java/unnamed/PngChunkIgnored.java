package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkRaw;

/**
 * Accepts any id and keeps none of its data; it may appear several times.
 */
public final class PngChunkIgnored
	extends PngChunkMultiple {

	public PngChunkIgnored(String id, ImageInfo i) {
		super(id, i);
	}

	@Override
	public final void parse(ChunkRaw chunk) {
		// content of this chunk is not parsed
	}

}
