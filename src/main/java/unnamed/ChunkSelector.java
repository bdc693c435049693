package unnamed;

public final class ChunkSelector {
	private final ChunkSink source;
	private final boolean notDeflatingSink;
	public ChunkSelector(ChunkSink sink) {
		this.source = sink;
		// Decided once at construction: true when the sink is not a DeflatingChunkSink.
		this.notDeflatingSink = !(sink instanceof DeflatingChunkSink);
	}
}
