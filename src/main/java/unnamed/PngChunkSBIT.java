package unnamed;

import ar.com.hjg.pngj.PngjException;

/**
 * Holds per-channel significant-bit counts; only the fields for the image's colour type are
 * filled.
 */
public final class PngChunkSBIT
	extends PngChunkSingle {
	private int grayBits;
	private int redBits;
	private int greenBits;
	private int blueBits;
	private int alphaBits;
	
	
	public PngChunkSBIT(ImageInfo imgInfo) {
		super("sBIT", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		int expected, len = chunk.length;
		// Greyscale images carry one byte and colour images three; an alpha channel adds one more.
		// Other lengths are rejected before any read.
		expected = imageInfo.greyscale ? 1 : 3;
		if(len != (imageInfo.alpha ? expected + 1 : expected)) {
			throw new PngjException("bad chunk length " + chunk);
		}
		if(imageInfo.greyscale) {
			grayBits = ByteConverter.readUnsignedByte(chunk.data, 0);
			if(imageInfo.alpha) {
				alphaBits = ByteConverter.readUnsignedByte(chunk.data, 1);
			}
		} else {
			redBits = ByteConverter.readUnsignedByte(chunk.data, 0);
			greenBits = ByteConverter.readUnsignedByte(chunk.data, 1);
			blueBits = ByteConverter.readUnsignedByte(chunk.data, 2);
			if(imageInfo.alpha) {
				alphaBits = ByteConverter.readUnsignedByte(chunk.data, 3);
			}
		}
	}
}
