package unnamed;

import ar.com.hjg.pngj.PngjException;

public final class PngChunkSRGB
	extends PngChunkSingle {
	private int renderingIntent;
	
	public PngChunkSRGB(ImageInfo info) {
		super("sRGB", info);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		// Exactly one byte, the rendering intent; any other length is rejected.
		if(chunk.length != 1) {
			throw new PngjException("bad chunk length " + chunk);
		}
		renderingIntent = ByteConverter.readUnsignedByte(chunk.data, 0);
	}
}
