/*
 * Parses a PNG sBIT chunk into significant-bit counts per channel. The image's greyscale flag
 * chooses between a gray field and red/green/blue fields, and an alpha count is added when the
 * image has alpha.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkRaw;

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
		int expected, len = chunk.len;
		expected = imageInfo.greyscale ? 1 : 3;
		// The length must be one byte per channel: 1 for grey, 2 for grey with alpha, 3 for colour
		// and 4 for colour with alpha. Any other length throws.
		if(len != (imageInfo.alpha ? expected + 1 : expected)) {
			throw new PngjException("bad chunk length " + chunk);
		}
		if(imageInfo.greyscale) {
			grayBits = PngHelperInternal.readInt1fromByte(chunk.data, 0);
			if(imageInfo.alpha) {
				alphaBits = PngHelperInternal.readInt1fromByte(chunk.data, 1);
			}
		} else {
			redBits = PngHelperInternal.readInt1fromByte(chunk.data, 0);
			greenBits = PngHelperInternal.readInt1fromByte(chunk.data, 1);
			blueBits = PngHelperInternal.readInt1fromByte(chunk.data, 2);
			if(imageInfo.alpha) {
				alphaBits = PngHelperInternal.readInt1fromByte(chunk.data, 3);
			}
		}
	}
}
