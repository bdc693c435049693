package unnamed;

import ar.com.hjg.pngj.pixels.CompressorStream;
import ar.com.hjg.pngj.pixels.CompressorStreamDeflater;

public final class ChunkSelector {
	private final CompressorStream source;
	private final boolean notDeflatingSink;
	public ChunkSelector(CompressorStream sink) {
		this.source = sink;
		// Decided once at construction: true when the sink is not a CompressorStreamDeflater.
		this.notDeflatingSink = !(sink instanceof CompressorStreamDeflater);
	}
}
