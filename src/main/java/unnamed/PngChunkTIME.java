/*
 * Parses a PNG tIME chunk of exactly seven bytes into date and time fields. Any other length
 * throws.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.PngjException;
import ar.com.hjg.pngj.chunks.ChunkRaw;

public final class PngChunkTIME
	extends PngChunkSingle {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	
	public PngChunkTIME(ImageInfo imgInfo) {
		super("tIME", imgInfo);
	}
	
	@Override
	public final void parse(ChunkRaw chunk) {
		if(chunk.len != 7) {
			throw new PngjException("bad chunk " + chunk);
		}
		
		// A two-byte year at offset 0 is followed by month, day, hour, minute and second, one byte
		// each at offsets 2 to 6.
		year = PngHelperInternal.readInt2fromBytes(chunk.data, 0);
		month = PngHelperInternal.readInt1fromByte(chunk.data, 2);
		day = PngHelperInternal.readInt1fromByte(chunk.data, 3);
		hour = PngHelperInternal.readInt1fromByte(chunk.data, 4);
		minute = PngHelperInternal.readInt1fromByte(chunk.data, 5);
		second = PngHelperInternal.readInt1fromByte(chunk.data, 6);
	}
}
