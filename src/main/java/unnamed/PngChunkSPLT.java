/*
 * Parses a PNG sPLT chunk: a name ended by a zero byte, a sample-depth byte, then fixed-size
 * palette entries unpacked into one flat int array.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkHelper;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkSPLT
	extends PngChunkMultiple {
	private String paletteName;
	private int sampleDepth;
	private int[] entries;
	
	public PngChunkSPLT(ImageInfo imgInfo) {
		super("sPLT", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		int i, j, n1 = -1;
		for(i = 0; i < chunk.data.length; i++) {
			if(chunk.data[i] == 0) {
				n1 = i;
				break;
			}
		}
		// n1 of -1 means no zero byte, and 0 means an empty name. Above length minus 2 leaves no
		// room for the depth byte. All three cases throw.
		if(n1 <= 0 || n1 > chunk.data.length - 2) {
			throw new PngjException("bad sPLT chunk: no separator found");
		}
		
		paletteName = ChunkHelper.toString(chunk.data, 0, n1);
		sampleDepth = PngHelperInternal.readInt1fromByte(chunk.data, n1 + 1);
		// Depth 8 uses four one-byte samples; any other depth uses four two-byte samples. Each
		// entry adds a two-byte frequency, giving 6 or 10 bytes.
		final int bytesForEntry = sampleDepth == 8 ? 6 : 10;
		// Integer division drops a trailing partial entry. For example, a 2-byte name, depth 8 and
		// 16 data bytes give (16 - 4) / 6 = 2 entries.
		final int nentries = (chunk.data.length - (n1 + 2)) / bytesForEntry;
		
		// Five ints per entry, in the order red, green, blue, alpha, frequency.
		entries = new int[nentries * 5];
		
		int r, g, b, a, f;
		int offset = n1 + 2;
		for(i = 0, j = 0; i < nentries; i++) {
			if(sampleDepth == 8) {
				r = PngHelperInternal.readInt1fromByte(chunk.data, offset++);
				g = PngHelperInternal.readInt1fromByte(chunk.data, offset++);
				b = PngHelperInternal.readInt1fromByte(chunk.data, offset++);
				a = PngHelperInternal.readInt1fromByte(chunk.data, offset++);
			} else {
				r = PngHelperInternal.readInt2fromBytes(chunk.data, offset);
				offset += 2;
				g = PngHelperInternal.readInt2fromBytes(chunk.data, offset);
				offset += 2;
				b = PngHelperInternal.readInt2fromBytes(chunk.data, offset);
				offset += 2;
				a = PngHelperInternal.readInt2fromBytes(chunk.data, offset);
				offset += 2;
			}
			f = PngHelperInternal.readInt2fromBytes(chunk.data, offset);
			offset += 2;
			entries[j++] = r;
			entries[j++] = g;
			entries[j++] = b;
			entries[j++] = a;
			entries[j++] = f;
		}
	}
}
