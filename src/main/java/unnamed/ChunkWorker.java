package unnamed;

import ar.com.hjg.pngj.DeflatedChunkReader;
import ar.com.hjg.pngj.DeflatedChunksSet;

/**
 * Chunk whose owning reader is told when the chunk finishes; mod tells whether its CRC is checked.
 */
final class ChunkWorker extends DeflatedChunkReader {
    private PngSequenceReader owner;

    ChunkWorker(PngSequenceReader owner, int clen, String id, boolean mod, long offset, DeflatedChunksSet inf) {
        super(clen, id, mod, offset, inf);
        this.owner = owner;
    }

    @Override
    public final void chunkDone() {
        // The superclass finishes first, so the owner always receives a completed chunk.
        super.chunkDone();
        this.owner.postProcessChunk(this);
    }
}
