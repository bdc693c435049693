/*
 * State of the PNG row reader for its current row: the interlace pass and its geometry, the row
 * indexes in several frames of reference, and the raw row buffer.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

/**
 * Where the last unfiltered row lies in the image, and its bytes.
 */
final class LineState {

    final ImageInfo imageInfo;
    final RowInterlacer interlacer; // null if not interlaced
    final boolean interlaced;
    int rowNumber; // in file order
    int pass;
    int deltaX, deltaY, offsetX, offsetY;
    int rowReal; // row in the whole image
    int rowSubImage; // row in the current pass
    int rowsSubImage, colsSubImage;
    int bytesPerRow;
    byte[] buffer; // filter byte, then the row
    int bufferLength;

    LineState(ImageInfo imageInfo, RowInterlacer interlacer) {
        this.imageInfo = imageInfo;
        this.interlacer = interlacer;
        // Derived once: interlaced is true exactly when an interlacer was supplied.
        this.interlaced = interlacer != null;
    }

}
