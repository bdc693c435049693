/*
 * Parses a PNG tRNS chunk in one of three layouts chosen from the image info: a two-byte grey
 * value, one alpha byte per palette entry, or three two-byte colour values.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkTRNS
	extends PngChunkSingle {
	private int grayValue;
	private int redValue;
	private int greenValue;
	private int blueValue;
	/**
	 * Starts empty, so images that are not indexed keep a zero-length array rather than null.
	 */
	private int[] paletteAlpha = new int[0];
	
	public PngChunkTRNS(ImageInfo imgInfo) {
		super("tRNS", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		int nt, i;
		if(this.imageInfo.greyscale) {
			grayValue = PngHelperInternal.readInt2fromBytes(chunk.data, 0);
		} else if(this.imageInfo.indexed) {
			nt = chunk.data.length;
			paletteAlpha = new int[nt];
			
			for(i = 0; i < nt; ++i) {
				// Masking with 255 turns each signed Java byte into 0 to 255.
				paletteAlpha[i] = chunk.data[i] & 255;
			}
		} else {
			redValue = PngHelperInternal.readInt2fromBytes(chunk.data, 0);
			greenValue = PngHelperInternal.readInt2fromBytes(chunk.data, 2);
			blueValue = PngHelperInternal.readInt2fromBytes(chunk.data, 4);
		}
	}
}
