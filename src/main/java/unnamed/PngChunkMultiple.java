/*
 * Constructor-only base for chunks that may appear more than once.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

/**
 * Base for chunks that may appear several times in an image; two instances are equal only when
 * they are the same object.
 */
public abstract class PngChunkMultiple
	extends Chunk {
	/**
	 * Passes the chunk id and image info unchanged to Chunk.
	 */
	protected PngChunkMultiple(String chunkId, ImageInfo imgInfo) {
		super(chunkId, imgInfo);
	}
}
