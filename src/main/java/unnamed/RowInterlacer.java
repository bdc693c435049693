/*
 * Tracks the current Adam7 pass and row while a reader goes through an interlaced image. The
 * constructor places it on the first row of the first non-empty pass. Each nextRow call moves one
 * row down that pass, or on to the next pass with pixels. The pass offsets, steps and sub-image
 * size tell the caller where each decoded row belongs and how many bytes to read.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

/**
 * Walks the rows of an Adam7-interlaced image in file order: seven passes, each a sub-image that
 * takes every deltaX-th pixel from offsetX and every deltaY-th row from offsetY. Empty passes are
 * skipped.
 */
public final class RowInterlacer {

    /** offsetX, offsetY, deltaX, deltaY of passes 1 to 7. */
    private static final int[][] PASSES = {{0, 0, 8, 8}, {4, 0, 8, 8}, {0, 4, 4, 8}, {2, 0, 4, 4},
            {0, 2, 2, 4}, {1, 0, 2, 2}, {0, 1, 1, 2}};

    private final ImageInfo imageInfo;
    /**
     * Runs from 1 to 7; after the last row of pass 7 it is left at 8.
     */
    int pass;
    int offsetX, offsetY, deltaX, deltaY;
    /** Size of the current pass's sub-image, in pixels. */
    int rows, cols;
    /**
     * Row index inside the current pass's sub-image, from 0.
     */
    int currentRowSubImage;
    /**
     * Row in the full image: offsetY + currentRowSubImage * deltaY.
     */
    int currentRowReal;

    RowInterlacer(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        startPass(1);
    }

    private boolean startPass(int first) {
        // Starts at first and goes on until a pass has at least one row and one column.
        for (pass = first; pass <= 7; pass++) {
            int[] p = PASSES[pass - 1];
            offsetX = p[0];
            offsetY = p[1];
            deltaX = p[2];
            deltaY = p[3];
            // Ceiling division: a 10-pixel-wide image in pass 2 (offset 4, step 8) gives (10 - 4 +
            // 7) / 8 = 1 column; an offset past the width gives 0.
            cols = imageInfo.cols > offsetX ? (imageInfo.cols - offsetX + deltaX - 1) / deltaX : 0;
            rows = imageInfo.rows > offsetY ? (imageInfo.rows - offsetY + deltaY - 1) / deltaY : 0;
            // A 1x1 image has pixels only in pass 1; passes 2 to 7 all have an offset past the
            // width or height, so nextRow after the one row returns false.
            if (cols > 0 && rows > 0) {
                currentRowSubImage = 0;
                currentRowReal = offsetY;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to the next row, in this pass or the next non-empty one.
     *
     * @return false when the last row of the last pass was read
     */
    boolean nextRow() {
        // Example: pass 1 of a 10x10 image has 2 rows, at real rows 0 and 8.
        if (++currentRowSubImage < rows) {
            currentRowReal = offsetY + currentRowSubImage * deltaY;
            return true;
        }
        // The next pass starts at its first row, or false is returned once no pass is left.
        return startPass(pass + 1);
    }

    /** Bytes of the current row, without the filter byte. */
    int getBytesToRead() {
        // Rounds bits up to whole bytes: 2 columns of 1-bit pixels need (2 + 7) / 8 = 1 byte.
        return (imageInfo.bitspPixel * cols + 7) / 8;
    }

}
