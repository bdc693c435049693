/*
 * Maps a raw chunk's four-letter id to a chunk object, attaches the raw chunk, and parses it when
 * it carries data. Only the eight listed ids get their own class. Every other id, IHDR and PLTE
 * included, becomes a PngChunkIgnored that keeps its id.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkRaw;

/**
 * Makes the chunk class for each known id and a PngChunkIgnored for any other; the raw data stays
 * with the chunk and is parsed when it was loaded.
 */
public final class DefaultChunkFactory implements ChunkFactory {

    @Override
    public Chunk createChunk(ChunkRaw raw, ImageInfo imageInfo) {
        Chunk chunk;
        if (raw.id.equals("sBIT")) {
            chunk = new PngChunkSBIT(imageInfo);
        } else if (raw.id.equals("sPLT")) {
            chunk = new PngChunkSPLT(imageInfo);
        } else if (raw.id.equals("sRGB")) {
            chunk = new PngChunkSRGB(imageInfo);
        } else if (raw.id.equals("sTER")) {
            chunk = new PngChunkSTER(imageInfo);
        } else if (raw.id.equals("tEXt")) {
            chunk = new PngChunkTEXT(imageInfo);
        } else if (raw.id.equals("tIME")) {
            chunk = new PngChunkTIME(imageInfo);
        } else if (raw.id.equals("tRNS")) {
            chunk = new PngChunkTRNS(imageInfo);
        } else if (raw.id.equals("zTXt")) {
            chunk = new PngChunkZTXT(imageInfo);
        } else {
            chunk = new PngChunkIgnored(raw.id, imageInfo);
        }
        // The raw chunk is attached before parse, so the chunk keeps it whether or not it gets
        // parsed.
        chunk.setRaw(raw);
        // Skipped chunks carry no data.
        if (raw.data != null) {
            chunk.parse(raw);
        }
        return chunk;
    }

}
