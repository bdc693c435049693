package unnamed;

import ar.com.hjg.pngj.PngjException;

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
		// Seven bytes: a two-byte year, then one byte each for month, day, hour, minute and
		// second.
		if(chunk.length != 7) {
			throw new PngjException("bad chunk " + chunk);
		}
		
		year = ByteConverter.readUnsignedShort(chunk.data, 0);
		month = ByteConverter.readUnsignedByte(chunk.data, 2);
		day = ByteConverter.readUnsignedByte(chunk.data, 3);
		hour = ByteConverter.readUnsignedByte(chunk.data, 4);
		minute = ByteConverter.readUnsignedByte(chunk.data, 5);
		second = ByteConverter.readUnsignedByte(chunk.data, 6);
	}
}
