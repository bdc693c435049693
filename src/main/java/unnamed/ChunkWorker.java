package unnamed;

import ar.com.hjg.pngj.DeflatedChunksSet;

/**
 * Chunk whose owning listener is told when the chunk finishes; the mod argument is ignored.
 */
final class ChunkWorker extends AbstractChunk {
    private ChunkListener owner;

    ChunkWorker(ChunkListener owner, int clen, String id, boolean mod, long offset, DeflatedChunksSet inf) {
        super(clen, id, offset, inf);
        this.owner = owner;
    }

    @Override
    public final void complete() {
        // The superclass finishes first, so the owner always receives a completed chunk.
        super.complete();
        this.owner.onChunkComplete(this);
    }
}
