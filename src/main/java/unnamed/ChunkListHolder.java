/*
 * A mutable holder tying one ImageInfo to the growing list of chunks read for it, with a flag
 * recording whether a palette was seen.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chunks read from one image, in file order.
 */
final class ChunkListHolder {

    final ImageInfo imageInfo;
    final List<Chunk> chunks = new ArrayList<Chunk>();
    boolean hasPalette;

    ChunkListHolder(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

}
