package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkRaw;

/**
 * Turns one raw chunk, read with the given image info, into a Chunk.
 */
public interface ChunkFactory {

    /**
     * Creates a chunk.
     * 
     * @param raw The raw chunk data.
     * @param imageInfo Information about the image.
     * @return A new chunk instance.
     */
    public Chunk createChunk(ChunkRaw raw, ImageInfo imageInfo);
    
}
