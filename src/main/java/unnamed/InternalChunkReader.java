/*
 * Chunk reader that reports each completed chunk to a PngSequenceReader through postProcessChunk.
 * If the base ChunkReader ever passes chunk data to processData, it throws PngjExceptionInternal
 * instead.
 */
package unnamed;

import ar.com.hjg.pngj.ChunkReader;
import ar.com.hjg.pngj.PngjExceptionInternal;

final class InternalChunkReader extends ChunkReader {

	private PngSequenceReader listener;

	InternalChunkReader(PngSequenceReader listener, int chunkLen, String id, long offset, ChunkReader.ChunkReaderMode mode) {
		super(chunkLen, id, offset, mode);
		this.listener = listener;
	}

	@Override
	public final void processData(int offsetInChunk, byte[] buf, int off, int len) {
		throw new PngjExceptionInternal("should never happen");
	}

	@Override
	public final void chunkDone() {
		listener.postProcessChunk(this);
	}

}
